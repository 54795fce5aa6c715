/*
 * Lets the user ask for a term to be studied: the screen has a toolbar with Up navigation, and
 * tapping the button hands an email request to another app through ACTION_SEND.
 */
package uoc.multimediadegree.com.e_lactancia_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import uoc.multimediadegree.com.e_lactancia_app.R;

public class ActividadEstudio extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actividad_estudio);
        agregarToolbar();

        ImageButton fab = (ImageButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void agregarToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarEstudio);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }
    /**
     * The recipient comes from a string resource, the subject is reqStudy_subject plus a space and
     * the typed term, and the body is the reasons text. For example, the term "X" gives a subject
     * ending in " X". The intent is started directly, without a chooser.
     */
    private void send() {
        String destinatario = getResources().getString(R.string.reqStudy_adress);
        EditText studyTerm = (EditText) findViewById(R.id.txt_estudioTermino);
        EditText studyReasons = (EditText) findViewById(R.id.txt_estudioMemo);

        String subject = getResources().getString(R.string.reqStudy_subject) + " " + studyTerm.getText();
        Intent itSend = new Intent(Intent.ACTION_SEND);
        itSend.setType("plain/text");
        itSend.putExtra(Intent.EXTRA_EMAIL, new String[]{destinatario});
        itSend.putExtra(Intent.EXTRA_SUBJECT, subject);
        itSend.putExtra(Intent.EXTRA_TEXT, studyReasons.getText());
        startActivity(itSend);
    }

}
