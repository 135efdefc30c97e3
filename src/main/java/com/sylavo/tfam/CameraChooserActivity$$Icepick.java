/*
 * Moves the activity's outputUri and cameraType, under the keys "uri" and "cameraType", between
 * the activity and a saved-state Bundle, in opposite orders relative to the superclass step.
 */
package com.sylavo.tfam;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CameraChooserActivity$$Icepick<T extends CameraChooserActivity> extends a.c_2.b_2<T> {
  private static final Map<String, a.a_2<?>> BUNDLERS = new HashMap<String, a.a_2<?>>();
  private static final a.c_2.a_2 H = new a.c_2.a_2("com.sylavo.tfam.CameraChooserActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle leaves both fields as they are and skips the superclass restore as well.
    if (state == null) {
      return;
    }
    target.outputUri = H.f(state, "uri");
    target.cameraType = H.c(state, "cameraType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.a(state, "uri", target.outputUri);
    H.a(state, "cameraType", target.cameraType);
  }
}
