// Stand-in for the GDT ad SDK's AdData (com.qq.e, not served by any registry): what an express ad view shows.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();
}
