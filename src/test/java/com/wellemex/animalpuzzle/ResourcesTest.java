/*
 * Checks that every field of the generated R classes, apart from styleable, whose fields hold
 * attribute arrays and indices, equals the id that Resources resolves from the field's name, with
 * its class's simple name as type, in this package; a failure names the field.
 */
package com.wellemex.animalpuzzle;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void everyRValueNamesItsOwnResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : R.class.getClasses()) {
			if (type != R.styleable.class) {
				for (Field f : type.getFields()) {
					assertEquals(f.getName(), f.getInt(null), res.getIdentifier(f.getName(), type.getSimpleName(), "com.wellemex.animalpuzzle"));
				}
			}
		}
	}
}
