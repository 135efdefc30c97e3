/*
 * Hands the component framework one list from getComponents: four prebuilt entries taken from u4,
 * s4, w4 and b5, then six definitions built here. Each definition names a provided type, the types
 * it depends on and the factory that makes it. The definitions chain through those dependencies: p
 * needs w4 and i_2 and feeds the c_2.a entry, r needs i_2 and feeds b_2 along with d_2 and w4, and
 * b_2 feeds the vision d_2.c_2 entry.
 */
package com.google.mlkit.vision.label.automl.internal;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_label_automl.b5;
import com.google.android.gms.internal.mlkit_vision_label_automl.m_2;
import com.google.android.gms.internal.mlkit_vision_label_automl.s4;
import com.google.android.gms.internal.mlkit_vision_label_automl.u4;
import com.google.android.gms.internal.mlkit_vision_label_automl.w4;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.mlkit.common.a.c_2;
import com.google.mlkit.common.b.i_2;

import java.util.List;

/** Registrar for the AutoML image labeling components. */
public class AutoMLLabelRegistrar implements ComponentRegistrar {

  @Override
  public List<Component<?>> getComponents() {
    // A factory can only obtain what its definition declares, so any type added to a factory's
    // inputs also needs a matching add(Dependency...) line here.
    return m_2.t(
        u4.b,
        s4.c,
        w4.l,
        b5.c,
        Component.a(p.class)
            .add(Dependency.g(w4.class))
            .add(Dependency.g(i_2.class))
            .factory(u.a)
            .build(),
        Component.h(c_2.a.class)
            .add(Dependency.h(p.class))
            .factory(w.a)
            .build(),
        Component.a(n_2.class)
            .add(Dependency.g(Context.class))
            .add(Dependency.g(com.google.mlkit.common.b.o.d_2.class))
            .factory(v.a)
            .c()
            .build(),
        Component.a(r.class)
            .add(Dependency.g(i_2.class))
            .factory(y.a)
            .build(),
        Component.a(b_2.class)
            .add(Dependency.g(r.class))
            .add(Dependency.g(com.google.mlkit.common.b.d_2.class))
            .add(Dependency.g(w4.class))
            .factory(x.a)
            .build(),
        Component.h(com.google.mlkit.vision.common.internal.d_2.c_2.class)
            .add(Dependency.h(b_2.class))
            .factory(a0.a)
            .build());
  }
}
