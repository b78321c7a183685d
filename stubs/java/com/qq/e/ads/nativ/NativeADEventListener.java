/* Stand-in for the GDT (com.qq.e) ad SDK; see README. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADError(AdError adError);

    void onADClicked();

    void onADStatusChanged();
}
