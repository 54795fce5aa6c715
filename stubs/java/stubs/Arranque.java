package stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uoc.multimediadegree.com.e_lactancia_app.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's launcher: starts the app as Android would, under Robolectric
 * (ControlApplication, then the activity that the manifest names for MAIN/LAUNCHER), with
 * ServidorApi running and the JVM's proxy setting pointing at it, and prints the first screen.
 * Given -Dnombre=... -Dcorreo=..., it fills in the registration, waits for the term list and
 * prints the screen again. Run by the README's start command; plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        ServidorApi.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(inicio.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(clase, inicio).setup().visible().get();
        System.out.println("== " + app.getClass().getSimpleName() + " > " + clase.getSimpleName());
        Dialog dialogo = imprimir(launcher);

        String nombre = System.getProperty("nombre");
        if (dialogo != null && nombre != null) {
            ((TextView) dialogo.findViewById(R.id.login_txt_nombre)).setText(nombre);
            ((TextView) dialogo.findViewById(R.id.login_txt_email)).setText(System.getProperty("correo", ""));
            dialogo.findViewById(R.id.entrar_boton).performClick();
            Dialog cargando = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 500 && cargando != dialogo && cargando.isShowing(); i++) {
                Thread.sleep(20);
                shadowOf(getMainLooper()).idle();
            }
            shadowOf(getMainLooper()).idle();
            System.out.println("== Tras el registro");
            imprimir(launcher);
        }
    }

    /** Prints the activity's views, then the dialog on top of it if one shows, and returns it. */
    private static Dialog imprimir(Activity activity) {
        imprimir(activity.getWindow().getDecorView(), "");
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo == null || !dialogo.isShowing()) {
            return null;
        }
        System.out.println("-- Diálogo");
        imprimir(dialogo.getWindow().getDecorView(), "");
        return dialogo;
    }

    private static void imprimir(View v, String sangria) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String texto = t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]";
            if (!"[null]".equals(texto)) {
                System.out.println(sangria + v.getClass().getSimpleName() + ": " + texto);
            }
        } else if (v instanceof Spinner) {
            System.out.println(sangria + "Spinner: " + ((Spinner) v).getSelectedItem());
        } else if (v instanceof ListView) {
            ListView lista = (ListView) v;
            System.out.println(sangria + "Lista (" + lista.getCount() + ")");
            for (int i = 0; i < lista.getCount(); i++) {
                imprimir(lista.getAdapter().getView(i, null, lista), sangria + "  ");
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) v;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                imprimir(grupo.getChildAt(i), sangria);
            }
        }
    }
}
