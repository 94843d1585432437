// Stand-in for the Facebook SDK's share result: the SDK is a social service and is not rebuilt here.
package com.facebook.share

interface Sharer {
    class Result
}
