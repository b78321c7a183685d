/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk;

public class MIntegralConstans {
    public static final String PLACEMENT_ID = "placement_id";
    public static final int IVREWARD_TYPE_CLOSEMODE = 0;
}
