/*
 * Stand-in for the home screen (the launcher that hosts app widgets) and for the system's part in
 * starting what the widget asks for, which Robolectric, the host, does not hold: it places a widget,
 * starts its configuration screen, taps the widget's views (firing their PendingIntents), binds the
 * list services and shows their rows inside the widget's list, and starts the activities that were
 * asked for.
 */
package host;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class HomeScreen {

	private final Context context;
	private final ShadowAppWidgetManager widgets;

	public HomeScreen(Context context) {
		this.context = context;
		widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
	}

	/** Places a widget of the provider with its initial layout; returns the new widget id. */
	public int place(Class<? extends AppWidgetProvider> provider, int initialLayout) {
		return widgets.createWidget(provider, initialLayout);
	}

	/** Starts the widget's configuration activity as a home screen does for a new widget. */
	public <T extends Activity> T configure(Class<T> activity, int widgetId) {
		return Robolectric.buildActivity(activity,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(context, activity)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
	}

	/** The widget's view as the home screen shows it now. */
	public View view(int widgetId) {
		return widgets.getViewFor(widgetId);
	}

	/** Taps a view of the widget and lets the broadcasts it sends run. */
	public void tap(int widgetId, int viewId) {
		view(widgetId).findViewById(viewId).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Binds the service behind the widget's list, loads its factory's rows into the list and lays
	 * the widget out, as the home screen does; returns the rows shown.
	 */
	public List<View> rows(int widgetId, int listId) throws Exception {
		final View widget = view(widgetId);
		final AbsListView list = widget.findViewById(listId);
		// Once the rows are shown the list keeps them, with the service intent they came from.
		final Intent intent = list.getAdapter() instanceof Rows ? ((Rows) list.getAdapter()).intent
				: ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
		final RemoteViewsService service = (RemoteViewsService) Robolectric.buildService(
				Class.forName(intent.getComponent().getClassName()).asSubclass(
						RemoteViewsService.class), intent).create().get();
		final RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
		factory.onCreate();
		factory.onDataSetChanged();
		final Rows rows = new Rows(intent);
		for (int i = 0; i < factory.getCount(); i++) {
			final RemoteViews item = factory.getViewAt(i);
			item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
			rows.items.add(item);
		}
		list.setAdapter(rows);
		widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		widget.layout(0, 0, 1080, 4000);
		final List<View> shown = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			shown.add(list.getChildAt(i));
		}
		return shown;
	}

	/** The rows of a list, made by its service's factory. */
	private static class Rows extends BaseAdapter {
		final Intent intent;
		final List<RemoteViews> items = new ArrayList<>();

		Rows(Intent intent) {
			this.intent = intent;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return items.get(position).apply(parent.getContext(), parent);
		}
	}

	/** Taps a shown row of the list: on one of its views, or on the row itself. */
	public void tapRow(int widgetId, int listId, int position, int viewId) {
		final AbsListView list = view(widgetId).findViewById(listId);
		final View row = list.getChildAt(position);
		if (row.getId() == viewId) {
			list.performItemClick(row, position, position);
		} else {
			row.findViewById(viewId).performClick();
		}
		ShadowLooper.idleMainLooper();
	}

	/** Starts the activity that an intent leaving the app names, as the system does. */
	public Activity launch(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}
}
