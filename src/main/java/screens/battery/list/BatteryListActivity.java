/*
 * Reads the apps from the launching intent, shows their count in the toolbar title and one row
 * each with icon and name, and opens the system app details for a tapped row. The adapter and the
 * click handler share the same list, so a row's position indexes it directly.
 */
package screens.battery.list;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.entity.BatteryBean;
import com.vellato.BaseActivity;
import com.vellato.ProcessInfoDialog;
import com.vellato.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps the battery saver scan found worth stopping; tapping one opens its system details,
 * where it can be stopped.
 */
public class BatteryListActivity extends BaseActivity {

    /** The found apps, an ArrayList of BatteryBean. */
    public static final String EXTRA_BATTERIES = "battery_list";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        List<BatteryBean> beans = (List<BatteryBean>) getIntent().getSerializableExtra(EXTRA_BATTERIES);
        // A missing extra becomes an empty list, so the title shows a count of 0 and the list has
        // no rows instead of failing.
        final List<BatteryBean> apps = beans == null ? new ArrayList<BatteryBean>() : beans;
        toolbar.setTitle(getString(R.string.saver_list_title, apps.size()));
        ListView list = (ListView) findViewById(R.id.lv_battery_apps);
        // getView is overridden and inflates its own row, so the layout id 0 given to ArrayAdapter
        // is never used for rows.
        list.setAdapter(new ArrayAdapter<BatteryBean>(this, 0, apps) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Rows are recycled, so both the icon and the name are set on every call; a reused
                // row never keeps the previous app.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_battery_app, parent, false);
                }
                BatteryBean app = getItem(position);
                ShareHelper.loadAppIcon(getContext(), app.getPackageName(), getPackageManager(),
                        (ImageView) view.findViewById(R.id.iv_app_icon));
                ((TextView) view.findViewById(R.id.tv_app_name)).setText(app.getAppName());
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes apps directly, which holds because the adapter was built on
                // that same list and nothing here changes it.
                ProcessInfoDialog.openAppDetails(BatteryListActivity.this, apps.get(position).getPackageName(), 1);
            }
        });
    }
}
