/*
 * Finds the view binding classes by listing the class files in two package directories on the test
 * classpath. It inflates each one in a themed Robolectric activity through its static inflate
 * method, or binds its layout when it has no inflate. Exceptions thrown by a binding's method are
 * collected instead of stopping the loop, so one run reports every failing binding. A minimum
 * count guards against a scan that finds too few classes.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.sylavo.tfam.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Inflates every binding class in the build with its layout and binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

  @Test
  public void everyBindingInflatesItsLayoutAndBinds() throws Exception {
    // A created FragmentActivity with the app theme lets layouts resolve theme attributes.
    Activity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
    activity.setTheme(R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(activity);
    List<String> names = new ArrayList<>();
    for (String pkg : new String[]{"app/ui/binding", "databinding"}) {
      for (URL url : Collections.list(getClass().getClassLoader().getResources(pkg))) {
        // Each resource URL has to be a directory on disk, because new File(url.toURI()) does not
        // work for classes packed in a jar.
        for (String file : new File(url.toURI()).list()) names.add(pkg.replace('/', '.') + "." + file);
      }
    }
    List<String> failures = new ArrayList<>();
    int inflated = 0;
    for (String name : names) {
      // Keeps names like FooBinding.class and numbered ones like FooBinding2.class. Inner classes
      // such as FooBinding$1.class are skipped.
      if (!name.endsWith("Binding.class") && !name.matches(".*Binding\\d+\\.class")) {
        continue;
      }
      Class<?> type = Class.forName(name.replace(".class", ""));
      Method inflate = null;
      for (Method m : type.getMethods()) {
        // Takes the first inflate found, but a three-parameter overload replaces it, so the
        // (inflater, parent, attach) form wins when there is one.
        if (m.getName().equals("inflate") && (inflate == null || m.getParameterCount() == 3)) {
          inflate = m;
        }
      }
      FrameLayout parent = new FrameLayout(activity);
      try {
        if (inflate == null) {
          // A bind-only binding binds the layout named after it, as view binding names them.
          String layout = type.getSimpleName().replace("Binding", "")
              .replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
          // For example, KindredMenuSwitchBinding becomes kindred_menu_switch.
          int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
          type.getMethod("bind", View.class).invoke(null, inflater.inflate(id, parent, false));
          // Bind-only bindings are not added to the inflated count.
          continue;
        }
        // In the three-argument case the root is attached to the parent, so the next check can see
        // that it was added.
        ViewBinding binding = (ViewBinding) (inflate.getParameterCount() == 3
            ? inflate.invoke(null, inflater, parent, true)
            : inflate.invoke(null, inflater));
        if (inflate.getParameterCount() == 3) {
          // The class name is the assertion message, so a failure names the binding.
          assertEquals(type.getSimpleName(), parent, binding.getRoot().getParent());
        }
        inflated++;
      } catch (InvocationTargetException e) {
        // Only exceptions thrown inside the binding's own method are collected. Other errors,
        // including assertion failures, end the test at once.
        failures.add(type.getSimpleName() + ": " + e.getCause());
      }
    }
    assertTrue(String.join("\n", failures), failures.isEmpty());
    // Guards against a scan that finds few or no classes, which would otherwise pass with no
    // failures.
    assertTrue("inflated " + inflated, inflated > 100);
  }
}
