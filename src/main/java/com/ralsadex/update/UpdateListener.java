/*
 * Callback through which a tips check reports a found tip or failure.
 */
package com.ralsadex.update;

import java.io.Serializable;

public interface UpdateListener extends Serializable {
    void onSuccess(TipsInfo tipsInfo);
    void onFailed();
}
