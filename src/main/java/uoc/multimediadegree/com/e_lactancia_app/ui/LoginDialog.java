/*
 * Asks for a name, email and profile before the app can be used. Tapping sign-in with a non-empty
 * name and email stores a user row in the user provider, closes the dialog and starts loading the
 * term list into the suggestion table through JSONAdapter. If the dialog is dismissed while still
 * attached and the user table is empty, the host activity is finished, so the app cannot be used
 * without a stored user. The host activity must implement OnLoginDialogListener.
 */
package uoc.multimediadegree.com.e_lactancia_app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import uoc.multimediadegree.com.e_lactancia_app.R;
import uoc.multimediadegree.com.e_lactancia_app.modelo.JSONAdapter;
import uoc.multimediadegree.com.e_lactancia_app.modelo.MyContracts;

public class LoginDialog extends DialogFragment {
    /**
     * The host activity, cast in onAttach.
     */
    OnLoginDialogListener listener;
    private Button signin;
    private EditText userName;
    private EditText userEMail;
    private Spinner userProfile;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createLoginDialog();
    }

    public AlertDialog createLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_signin, null);
        builder.setView(view);


        // The views are kept in fields so the click handler and checkLoginInfo can read them.
        signin = (Button) view.findViewById(R.id.entrar_boton);
        userName = (EditText) view.findViewById(R.id.login_txt_nombre);
        userEMail = (EditText) view.findViewById(R.id.login_txt_email);
        userProfile = (Spinner) view.findViewById(R.id.login_spin_profile);

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is inserted before dismiss, so the checkUser call in onDismiss finds a
                // user and keeps the activity open.
                if (checkLoginInfo()) {
                    ContentValues values = new ContentValues();
                    values.put("nombre", userName.getText().toString());
                    values.put("correo", userEMail.getText().toString());
                    // The profile is stored as the text of the spinner's selected item.
                    values.put("perfil", userProfile.getSelectedItem().toString());
                    getActivity().getContentResolver().insert(MyContracts.CONTENT_URI_USUARIO, values);
                    dismiss();
                    //llenar la tabla de sugerencias
                    fillSuggestTable();
                } else {
                    // An empty name or email keeps the dialog open and only shows a message.
                    Toast.makeText(getActivity(), getResources().getString(R.string.login_dataRequired), Toast.LENGTH_LONG).show();
                }
            }
        });

        return builder.create();
    }

    /**
     * Loads terms only when a user row exists, checked again through the provider after the
     * insert.
     */
    private void fillSuggestTable() {
        if (checkUser()) {
            JSONAdapter jsonAdapter = new JSONAdapter(this.getActivity());
            jsonAdapter.listOfTerms();
        }
    }

    private boolean checkLoginInfo() {
        // Only emptiness is checked.
        return (!userName.getText().toString().isEmpty() && !userEMail.getText().toString().isEmpty());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a ClassCastException
            // naming the activity.
            listener = (OnLoginDialogListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() +
                    " no implementó OnLoginDialogListener");
        }
    }

    public interface OnLoginDialogListener {
        public void onPositiveButtonClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //Sin usuario registrado se cierra la actividad; al girar, el diálogo llega aquí ya separado
        if (isAdded() && !checkUser()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.login_loginRequired), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    private boolean checkUser() {
        // True when the user table holds at least one row.
        Cursor c = getActivity().getContentResolver().query(MyContracts.CONTENT_URI_USUARIO, null, null, null, null, null);
        boolean hayUsuario = c.moveToFirst();
        c.close();
        return hayUsuario;
    }
}
