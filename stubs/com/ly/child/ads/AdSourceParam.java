// Host SDK stand-in: the host's parameters for loading an ad source; the plug-in reads none.
package com.ly.child.ads;

public class AdSourceParam {
}
