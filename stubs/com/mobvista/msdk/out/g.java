package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

/** Stand-in for the app-wall ad SDK's entry: one SDK object per process. */
public class g {

    private static final MobVistaSDK sdk = new MobVistaSDK();

    public static MobVistaSDK a() {
        return sdk;
    }
}
