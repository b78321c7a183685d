/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK; see README. */
package com.mintegral.msdk.out;

public enum MTGMultiStateEnum {
    positive, negative
}
