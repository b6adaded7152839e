// Host SDK stand-in: request codes the host reserves for plug-in activities.
package com.ly.child;

public class ActivityRequestCode {
    public static final int JumpMarketCenter = 2001;
}
