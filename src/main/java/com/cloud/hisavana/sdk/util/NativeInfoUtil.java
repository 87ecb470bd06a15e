/*
 * Copies a list of native ad infos, dropping null entries.
 */
package com.cloud.hisavana.sdk.util;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeInfoUtil {

  /**
   * Always builds a new list in the original order; a null input gives an empty list.
   */
  public static List<TaNativeInfo> removeNulls(List<TaNativeInfo> list) {
    List<TaNativeInfo> nativeInfos = new ArrayList<>();
    if (list != null) {
      for (TaNativeInfo nativeInfo : list) {
        if (nativeInfo != null) {
          nativeInfos.add(nativeInfo);
        }
      }
    }
    return nativeInfos;
  }
}
