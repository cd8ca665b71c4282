/*
 * Calls the voicemail number reported by the TelephonyManager, or shows a short toast when none is
 * known, and then closes the menu.
 */
package de.prinomex.dialerWidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

/**
 * Clicklistener to call the voicemail
 */
class VoicemailListener implements View.OnClickListener {

    final Menue menu;

    VoicemailListener(Menue menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(final View v) {
        // The number comes from the TelephonyManager and is null when the device does not know it.
        final String voicemail = ((TelephonyManager) menu
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getVoiceMailNumber();
        if (voicemail == null) {
            Toast.makeText(menu, "Voicemail number not found",
                    Toast.LENGTH_SHORT).show();
        } else {
            // ACTION_CALL places the call directly, using a tel: URI such as tel:5551234 built
            // from the reported number.
            menu.startActivity(
                    new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + voicemail))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        menu.finish();
    }

}
