/*
 * Starts CoreActivity and checks that each @ViewInject field of the activity, and of the
 * Fragment_Booking in fragment_container, holds the very view that its id finds under that
 * object's root view. The minimum counts make sure injection really ran on many fields.
 */
package cn.dorteza.yddstation.infra;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;

import java.lang.reflect.Field;

import cn.dorteza.yddstation.AppCase;
import cn.dorteza.yddstation.R;
import cn.dorteza.yddstation.ui.main.CoreActivity;
import cn.dorteza.yddstation.ui.main.Fragment_Booking;
import cn.dorteza.yddstation.view.annotation.ViewInject;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ViewInjectionTest extends AppCase {

	/** CoreActivity: @ContentView gives the layout, its @ViewInject fields get their views; Fragment_Booking: inject(this, v). */
	@Test
	public void annotatedFieldsHoldTheirViews() throws Exception {
		CoreActivity a = start(CoreActivity.class);
		// The lower bounds of 10 and 13 keep the test from passing with few or no annotated fields
		// checked.
		assertTrue(injected(a, a.getWindow().getDecorView()) >= 10);
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(f instanceof Fragment_Booking);
		assertTrue(injected(f, f.getView()) >= 13);
	}

	/** Checks each @ViewInject field holds the view with its id under root; returns how many. */
	private static int injected(Object handler, View root) throws Exception {
		int n = 0;
		// getDeclaredFields sees only fields the class itself declares, so inherited annotated
		// fields are not checked.
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				// Injected fields may be private, so access is opened before they are read.
				field.setAccessible(true);
				View view = root.findViewById(inject.value());
				assertNotNull(field.getName(), view);
				// Identity, not equality: the field must hold the same View object that the id
				// finds under root.
				assertSame(field.getName(), view, field.get(handler));
				n++;
			}
		}
		return n;
	}
}
