/*
 * Follows the study request from the launcher menu to the email it sends: the intent
 * ActividadPrincipal starts for action_estudio is given to ActividadEstudio, whose floating button
 * then starts an ACTION_SEND to the single reqStudy_adress address with the typed term ending the
 * subject.
 */
package uoc.multimediadegree.com.e_lactancia_app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uoc.multimediadegree.com.e_lactancia_app.R;
import uoc.multimediadegree.com.e_lactancia_app.modelo.MyContracts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActividadEstudioTest {

    @Test
    public void solicitudDeEstudioPorCorreo() {
        ContentValues usuario = new ContentValues();
        usuario.put("nombre", "Ana");
        // A stored user keeps ActividadPrincipal from showing the registration dialog.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MyContracts.CONTENT_URI_USUARIO, usuario);
        ActividadPrincipal principal = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
        assertTrue(shadowOf(principal).clickMenuItem(R.id.action_estudio));
        // The intent the menu item started is reused to build the study screen, as Android would
        // deliver it.
        Intent abrir = shadowOf(principal).getNextStartedActivity();

        ActividadEstudio a = Robolectric.buildActivity(ActividadEstudio.class, abrir).setup().get();
        ((EditText) a.findViewById(R.id.txt_estudioTermino)).setText("Litio");
        ((EditText) a.findViewById(R.id.txt_estudioMemo)).setText("Tratamiento largo");
        a.findViewById(R.id.fab).performClick();

        Intent correo = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertArrayEquals(new String[]{a.getString(R.string.reqStudy_adress)}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Only the end of the subject is checked: a space and the term typed above.
        assertTrue(correo.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" Litio"));

        // Up goes back to the launcher, its parent in the manifest
        assertTrue((a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(ActividadPrincipal.class.getName(), a.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
