/*
 * Logs the attribution text each time the attribution SDK reports a change; kind is fixed at
 * construction and does not change what is logged.
 */
package attribution;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import logging.GameLog;

// Kind 18: Adjust's attribution listener.
public class AttributionListener implements OnAttributionChangedListener {
   public final int kind;

   public AttributionListener(int kind) {
      this.kind = kind;
   }

   public void onAttributionChanged(AdjustAttribution attribution) {
      GameLog.log("attribution:" + attribution);
   }
}
