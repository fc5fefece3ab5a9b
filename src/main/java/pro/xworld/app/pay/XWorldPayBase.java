package pro.xworld.app.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import pro.xworld.app.R;
import pro.xworld.app.databinding.ActivityXworldPayBinding;
import pro.xworld.app.net.bean.OrderInfo;
import pro.xworld.app.net.bean.PaySuccessInfo;
import pro.xworld.app.ui.BaseActivity;
import pro.xworld.app.ui.main.MainActivity;

/**
 * Shell of the merchant pay screens. The pay link (intent data) carries mch_id, order_id and
 * app_name; PayPreFragment pays the order, then PayStatusFragment shows the result kept here.
 */
public abstract class XWorldPayBase extends BaseActivity {
    private PaySuccessInfo[] info;
    private OrderInfo order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityXworldPayBinding binding = ActivityXworldPayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (savedInstanceState == null) {
            showFragment(PayPreFragment.Companion.newInstance(queryParameter("mch_id"), queryParameter("order_id")));
        }
    }

    protected String queryParameter(String key) {
        Uri uri = getIntent().getData();
        String value = uri == null ? null : uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /**
     * The name of the app that opened the payment, offered as the way back after paying.
     */
    protected String getAppName() {
        return queryParameter("app_name");
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_pay, fragment).commitAllowingStateLoss();
    }

    public void toPayStatusFragment() {
        showFragment(PayStatusFragment.Companion.newInstance(getAppName()));
    }

    public void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public PaySuccessInfo[] getInfo() {
        return info;
    }

    public void setInfo(PaySuccessInfo[] info) {
        this.info = info;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }
}
