/*
 * Failure codes sent with onProductPurchaseFail. preCheckPurchasingProduct also sends the
 * constant's name as the message text.
 */
package com.belvalix.iap;

public enum IAPErrorCode {
    UserCanceled(1),
    PurchaseFailed(2),
    NotReady(3),
    ProductNotExist(4),
    FlowStartError(5);

    private final int errorCode;

    IAPErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
