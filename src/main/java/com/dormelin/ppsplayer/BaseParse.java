/*
 * Converts between an input stream and a list of camera records, in both directions.
 */
package com.dormelin.ppsplayer;

import java.io.InputStream;
import java.util.List;

@Deprecated
public interface BaseParse {
    List<CameraInfo> parse(InputStream inputStream)throws Exception;
    String serialize(List<CameraInfo> infoList)throws Exception;
}
