/*
 * Configuration screen for one widget instance. onCreate fills the controls either from that
 * widget's saved preferences, when an "editId" extra is present, or from built-in defaults;
 * onCheckedChanged shows dependent options only while their tab is enabled; onClick handles the
 * color pickers, the logo link and saving. Each color control keeps its value twice, as background
 * color for display and as an Integer tag that saving reads back. Saving writes every setting
 * under keys suffixed with the widget id into the preferences file ContactsRemoteViewsFactory
 * reads, rebuilds the widget and returns RESULT_OK; leaving without saving keeps the
 * RESULT_CANCELED set at start.
 */
package de.prinomex.dialerWidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.colorpicker.ColorPickerDialog;

public class WidgetConfig extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Set in onCreate from either the editId extra or the standard app widget id extra; it
	 * suffixes every preference key, so each widget instance keeps separate settings.
	 */
	private int widgetId;

    /*
		Произошло нажатие на кнопку
	 */
    @Override
    @SuppressLint("SimpleDateFormat")
	public void onClick(final View v) {
        // Dispatches on the clicked view's id; views with other ids do nothing here.
        switch(v.getId()) {
            case (R.id.logo) : {
                // Opens a web page in a viewer app; when no app handles it, a second view intent
                // with another URI is tried instead. The flag lets the opened activity be cleared
                // from this task when the task is reset.
                try {
                    final Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.publisher.example")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    final Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("htjps://play.gesgle.com/store/search?q=pub:EXAMPLEPUBLISHER")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(i);
                }
                break;
            }
            /*
                При нажатии на один из элементов для выбора цвета
            */
            case (R.id.headerbgcolor) :
            case (R.id.iconcolor) :
            case (R.id.mainbg) :
            case (R.id.textcolor) :
            case (R.id.callicon) :
            case (R.id.sep) : {// Создание слушателя нажатий на список цветов
                ColorPickerClickListener cpcl = new ColorPickerClickListener(this,v);
                boolean alpha = false;
                // Only the two background controls enable the picker's alpha option; the view's
                // tag is passed as the starting color, or -1 if the view has no tag yet.
                if (v.getId()==R.id.mainbg || v.getId()==R.id.headerbgcolor){
                    alpha=true;
                }
                /*
                    Отображение диалога выбора цвета
                */
                new ColorPickerDialog(this,alpha, 0, v.getTag()!=null ? (Integer)v.getTag() : -1, cpcl ,0).show();
                break;
            }
            case (R.id.save) : {
                /*
                    Сохранение всех настроек в SharedPrefferences
                */
                SharedPreferences sp = getSharedPreferences("dialerWidget",
                        MODE_MULTI_PROCESS);
                // Edits are gathered in the editor and applied only at the end, so any early
                // return below on invalid input discards them all and leaves the stored settings
                // unchanged.
                SharedPreferences.Editor spe = sp.edit();
                // The Integer cast relies on every color control having been given an Integer tag,
                // as onCreate does in both of its branches.
                spe.putInt("text_" + widgetId, (Integer) findViewById(R.id.textcolor).getTag());
                spe.putInt("header_" + widgetId, (Integer) findViewById(R.id.headerbgcolor).getTag());
                spe.putInt("main_" + widgetId, (Integer) findViewById(R.id.mainbg).getTag());
                spe.putInt("icon_" + widgetId, (Integer) findViewById(R.id.iconcolor).getTag());
                spe.putInt("call_icon_" + widgetId, (Integer) findViewById(R.id.callicon).getTag());
                spe.putInt("sep_" + widgetId, (Integer) findViewById(R.id.sep).getTag());
                // All five fields must parse as integers; e.g. an empty field or "12.5" throws,
                // shows the toast and aborts the whole save.
                try {
                    spe.putInt("size_dialer_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.sizedialer))
                                    .getText().toString()));
                    spe.putInt("size_name_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.sizename))
                                    .getText().toString()));
                    spe.putInt("size_date_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.sizedate))
                                    .getText().toString()));
                    spe.putInt("log_entries_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.logentries))
                                    .getText().toString()));
                    spe.putInt("call_icon_height_" + widgetId,
                            Integer.parseInt(((EditText) findViewById(R.id.dialericonsize))
                                    .getText().toString()));
                } catch (final NumberFormatException e) {
                    Toast.makeText(this, "Invalid text size: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The tab flags are stored as they stand; onCheckedChanged already keeps the save
                // button disabled while all three tabs are off.
                spe.putBoolean("only_favorites_" + widgetId,
                        ((CheckBox) findViewById(R.id.onlyfavorite))
                                .isChecked());
                spe.putBoolean("only_with_numbers_" + widgetId,
                        ((CheckBox) findViewById(R.id.onlywithnumber))
                                .isChecked());
                spe.putBoolean("default_image_" + widgetId,
                        ((CheckBox) findViewById(R.id.defaultimage))
                                .isChecked());
                spe.putBoolean("show_log_" + widgetId,
                        ((CheckBox) findViewById(R.id.showLog)).isChecked());
                spe.putBoolean("show_contacts_" + widgetId,
                        ((CheckBox) findViewById(R.id.showContacts)).isChecked());
                spe.putBoolean("show_dialer_" + widgetId,
                        ((CheckBox) findViewById(R.id.showDialer)).isChecked());
                // Checked means ContactsRemoteViewsFactory gives each row a separate call button;
                // otherwise the button is hidden and a tap anywhere on the row sends the button's
                // action.
                spe.putBoolean(
                        "show_call_button_" + widgetId,
                        ((RadioButton) findViewById(R.id.opencontact))
                                .isChecked()
                );
                // The pattern is tested by formatting the current time once; SimpleDateFormat
                // throws on an unknown pattern letter such as 'q', which aborts the save with a
                // toast.
                final String dateformat = ((EditText) findViewById(R.id.dateformat)).getText().toString();
                try {
                    new SimpleDateFormat(dateformat).format(System.currentTimeMillis());
                } catch (final Exception e) {
                    Toast.makeText(this, "Invalid date format: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                spe.putString("dateformat_" + widgetId, dateformat);
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so later reads in this process already see the new values.
                spe.apply();
                /*
                    Обновление виджета согласно настройкам
                */
                final AppWidgetManager man = AppWidgetManager.getInstance(this);
                // The contacts (2), log (1) and dialer (0) views are built in turn. Each
                // updateAppWidget call replaces the views set before it, so the dialer is left in
                // place.
                // notifyAppWidgetViewDataChanged makes the collection behind R.id.list reload its
                // data.
                man.updateAppWidget(widgetId, Widget.buildViews(widgetId, this, "", 2));
                man.notifyAppWidgetViewDataChanged(widgetId, R.id.list);
                man.updateAppWidget(widgetId, Widget.buildViews(widgetId, this, "", 1));
                man.notifyAppWidgetViewDataChanged(widgetId, R.id.list);
                man.updateAppWidget(widgetId, Widget.buildViews(widgetId, this, "", 0));
                /*
                    Завершение работы активити конфигурации
                */
                final Intent resultValue = new Intent();
                // Returning the widget id with RESULT_OK tells the host that configuration
                // completed for that widget.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                setResult(RESULT_OK, resultValue);
                finish();
                break;
            }
        }
	}

	/**
	 * Defaults used when a widget has no saved value; the header and main backgrounds are black
	 * with alpha 0x99 and 0x66, so both stay semi-transparent.
	 */
	static final int SEPARATOR_COLOR = Color.parseColor("#33b6ea");
	static final int HEADER_BG_COLOR = Color.parseColor("#99000000");
	static final int MAIN_BG_COLOR = Color.parseColor("#66000000");
	
	/**
	 * Chosen once, when the class loads: if the default locale's language name equals English's,
	 * both named in the default locale, the month comes before the day with a slash; any other
	 * language gets day, dot, month.
	 */
	static final String DEFAULT_DATE_FORMAT =
			Locale.getDefault().getDisplayLanguage()
					.equals(Locale.ENGLISH.getDisplayLanguage()) ?
					"EEEE, MMM/dd HH:mm" : "EEEE, dd. MMM HH:mm";
	static final int CALL_ICON_COLOR = Color.parseColor("#33b6ea");

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that closing the screen before saving reports cancellation; only the save
		// branch replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
		Bundle extras = getIntent().getExtras();
		// Without extras there is no widget id to work on, so the activity finishes at once.
		if (extras != null) {
			setContentView(R.layout.widgetconfig);
            /*
                Установка слушателей нажатия на элементы
                цветов и кнопки, а также обработчиков нажатий на чекбоксы
            */
			findViewById(R.id.textcolor).setOnClickListener(this);
			findViewById(R.id.headerbgcolor).setOnClickListener(this);
			findViewById(R.id.mainbg).setOnClickListener(this);
			findViewById(R.id.iconcolor).setOnClickListener(this);
			findViewById(R.id.save).setOnClickListener(this);
            findViewById(R.id.logo).setOnClickListener(this);
			findViewById(R.id.callicon).setOnClickListener(this);
			findViewById(R.id.sep).setOnClickListener(this);
			CheckBox cbContacts = (CheckBox) findViewById(R.id.showContacts);
			CheckBox cbLog = (CheckBox) findViewById(R.id.showLog);
			CheckBox cbDialer = (CheckBox) findViewById(R.id.showDialer);
			// Listeners are attached before the saved states are restored below, so restoring a
			// tab state that differs from the current one fires onCheckedChanged and sets the
			// matching visibility.
			cbLog.setOnCheckedChangeListener(this);
			cbContacts.setOnCheckedChangeListener(this);
			cbDialer.setOnCheckedChangeListener(this);
			// Defaults here match those ContactsRemoteViewsFactory falls back to, e.g. white text,
			// name size 18, only contacts with numbers, default image and call button on.
			if (extras.containsKey("editId")) {
                /*
                    Если Id задан в редактировании, то значения по умолчанию берутся
                    из значений заданных ранее
                */
				widgetId = extras.getInt("editId");
				SharedPreferences sp = getSharedPreferences("dialerWidget",
						MODE_MULTI_PROCESS);
				// Each color is applied twice, as background to show it and as tag for the save
				// branch to read back.
				findViewById(R.id.textcolor).setBackgroundColor(
						sp.getInt("text_" + widgetId, Color.WHITE));
				findViewById(R.id.textcolor).setTag(
						sp.getInt("text_" + widgetId, Color.WHITE));
				findViewById(R.id.headerbgcolor).setBackgroundColor(
						sp.getInt("header_" + widgetId, HEADER_BG_COLOR));
				findViewById(R.id.headerbgcolor).setTag(
						sp.getInt("header_" + widgetId, HEADER_BG_COLOR));
				findViewById(R.id.mainbg).setBackgroundColor(
						sp.getInt("main_" + widgetId, MAIN_BG_COLOR));
				findViewById(R.id.mainbg).setTag(
						sp.getInt("main_" + widgetId, MAIN_BG_COLOR));
				findViewById(R.id.iconcolor).setBackgroundColor(
						sp.getInt("icon_" + widgetId, Color.WHITE));
				findViewById(R.id.iconcolor).setTag(
						sp.getInt("icon_" + widgetId, Color.WHITE));
				findViewById(R.id.callicon)
						.setBackgroundColor(
								sp.getInt("call_icon_" + widgetId, CALL_ICON_COLOR));
				findViewById(R.id.callicon).setTag(
						sp.getInt("call_icon_" + widgetId, CALL_ICON_COLOR));
				findViewById(R.id.sep).setBackgroundColor(
						sp.getInt("sep_" + widgetId, SEPARATOR_COLOR));
				findViewById(R.id.sep).setTag(
						sp.getInt("sep_" + widgetId, SEPARATOR_COLOR));
				((EditText) findViewById(R.id.sizedialer)).setText(String
						.valueOf(sp.getInt("size_dialer_" + widgetId, 18)));
				((EditText) findViewById(R.id.sizename)).setText(String
						.valueOf(sp.getInt("size_name_" + widgetId, 18)));
				((EditText) findViewById(R.id.sizedate)).setText(String
						.valueOf(sp.getInt("size_date_" + widgetId, 12)));
				((CheckBox) findViewById(R.id.onlyfavorite)).setChecked(sp
						.getBoolean("only_favorites_" + widgetId, false));
				((CheckBox) findViewById(R.id.onlywithnumber)).setChecked(sp
						.getBoolean("only_with_numbers_" + widgetId, true));
				((CheckBox) findViewById(R.id.defaultimage)).setChecked(sp
						.getBoolean("default_image_" + widgetId, true));
				cbLog.setChecked(sp.getBoolean("show_log_" + widgetId, true));
				cbContacts.setChecked(sp.getBoolean("show_contacts_" + widgetId,
						true));
				cbDialer.setChecked(sp.getBoolean("show_dialer_" + widgetId,
						true));
				((EditText) findViewById(R.id.logentries)).setText(String
						.valueOf(sp.getInt("log_entries_" + widgetId, 10)));
				((EditText) findViewById(R.id.dateformat)).setText(sp.getString(
						"dateformat_" + widgetId, DEFAULT_DATE_FORMAT));
				((EditText) findViewById(R.id.dialericonsize))
					.setText(String.valueOf(sp.getInt("call_icon_height_"
							+ widgetId, 100)));
                /*
                    Отметка состояния радиоклавиш
                */
				((RadioGroup) findViewById(R.id.clickbehaviour))
						.check(sp.getBoolean("show_call_button_" + widgetId,
								true) ? R.id.opencontact : R.id.callcontact);
			} else {
				// A newly placed widget gets its id from the standard extra; only the colors and
				// the date format are preset here, the other controls are left unchanged.
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
				findViewById(R.id.textcolor).setBackgroundColor(Color.WHITE);
				findViewById(R.id.textcolor).setTag(Color.WHITE);
				findViewById(R.id.headerbgcolor).setBackgroundColor(
						HEADER_BG_COLOR);
				findViewById(R.id.headerbgcolor).setTag(HEADER_BG_COLOR);
				findViewById(R.id.mainbg).setBackgroundColor(MAIN_BG_COLOR);
				findViewById(R.id.mainbg).setTag(MAIN_BG_COLOR);
				findViewById(R.id.iconcolor).setBackgroundColor(Color.WHITE);
				findViewById(R.id.iconcolor).setTag(Color.WHITE);
				findViewById(R.id.callicon).setBackgroundColor(CALL_ICON_COLOR);
				findViewById(R.id.callicon).setTag(CALL_ICON_COLOR);
				findViewById(R.id.sep).setBackgroundColor(SEPARATOR_COLOR);
				findViewById(R.id.sep).setTag(SEPARATOR_COLOR);
				((EditText) findViewById(R.id.dateformat)).setText(DEFAULT_DATE_FORMAT);
			}

		} else {
			finish();
		}

	}
	
	/**
	 * Called for the three tab checkboxes; the switch handles the toggled box, then the shared
	 * options and the save button are recomputed from all three boxes.
	 */
	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
        /*
            В зависимости от id переключателя, инициирует показ диалоговых
            окон, сокрытие, отображение элементов интерфейса
        */
		switch (buttonView.getId()) {
			// Contact filters only matter while the contacts tab is shown.
			case R.id.showContacts:
				findViewById(R.id.onlyfavorite).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);
				findViewById(R.id.onlywithnumber).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);
				break;
			// Date format, date size and entry count only matter while the call log tab is shown.
			case R.id.showLog:
				findViewById(R.id.calllogdateformat).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);
				findViewById(R.id.textsizecalllogdate).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);
				findViewById(R.id.numberofcalllogentries).setVisibility(
						isChecked ? View.VISIBLE : View.GONE);
				break;
			case R.id.showDialer:
				// Unchecking the dialer only shows a warning whose button goes to
				// DialogCloseListener; the box itself stays unchecked.
				if (!isChecked) {
					final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage("На экране исчезнут некоторые функции. Для полной \nфункциональности надо будет снова доставать виджет")
                        .setNegativeButton("ОКЭЙ", new DialogCloseListener(this)).create();
                    dialog.show();
				}
				break;
		}
        /*
            Сокрытие/отображение настроек, общих для
            вкладок Логи вызовов и Контакты
        */
        boolean checked = ((CheckBox) findViewById(R.id.showContacts))
                .isChecked()
                || ((CheckBox) findViewById(R.id.showLog)).isChecked();
        // Name size and default image apply to both list tabs, so they stay visible while either
        // is enabled.
        findViewById(R.id.textsizecontactname).setVisibility(
                checked ? View.VISIBLE : View.GONE);
        findViewById(R.id.defaultimage).setVisibility(
                checked ? View.VISIBLE : View.GONE);
        // Saving needs at least one of the three tabs; e.g. with contacts and log already off,
        // unchecking the dialer disables save and opens both the dialer warning and the one below.
        checked = checked
                || ((CheckBox) findViewById(R.id.showDialer)).isChecked();
        findViewById(R.id.save).setEnabled(checked);
        if (!checked) {
            Dialog dialog = new AlertDialog.Builder(this)
                    .setMessage("You need to enable at least one tab")
                    .setNegativeButton("ОКЭЙ", new WarningCloseListener(this))
                    .create();
            dialog.show();
        }
    }
}
