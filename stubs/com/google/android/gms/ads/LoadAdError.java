// Stand-in for the ad service's load error; the stand-in ads never fail to load.
package com.google.android.gms.ads;

public class LoadAdError {
}
