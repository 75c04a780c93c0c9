/*
 * Checks that Pagemark.fromOrdinal resolves ordinals 0 to 5 and gives null for -1 and 6, just
 * outside that range, and that every mark has non-empty text and a loadable icon.
 */
package app.pagemark;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagemarkTest {
	@Test
	public void pagemarksResolveByOrdinal() {
		assertNull(Pagemark.fromOrdinal(-1));
		assertNull(Pagemark.fromOrdinal(6));
		assertEquals(Pagemark.KNOW, Pagemark.fromOrdinal(0));
		assertEquals(Pagemark.ASKHELP, Pagemark.fromOrdinal(5));
		
		Context context = RuntimeEnvironment.getApplication();
		for(Pagemark mark : Pagemark.values()) {
			assertFalse(context.getString(mark.textResId).isEmpty());
			assertNotNull(context.getDrawable(mark.getIconResId()));
		}
	}
}
