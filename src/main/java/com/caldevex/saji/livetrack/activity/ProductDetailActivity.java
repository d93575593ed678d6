/*
 * Shows product details for one customer: on the first creation only, it copies the launching
 * intent's "customer_code" string into a new arguments Bundle and places a fresh
 * ProductDetailsFragment in frmLyt_prdtdt with a support FragmentTransaction.
 */
package com.caldevex.saji.livetrack.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.ui.fragment.ProductDetailsFragment;

/**
 * Hosts ProductDetailsFragment (a support Fragment) in frmLyt_prdtdt, passing on the intent's
 * "customer_code" extra as the fragment's "customer_code" argument.
 */
public class ProductDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_detail);

        // After a configuration change the support fragment manager restores the existing
        // fragment, so a second replace here would throw away the restored instance for a new one.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("customer_code", getIntent().getStringExtra("customer_code"));
            ProductDetailsFragment fragment = new ProductDetailsFragment();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frmLyt_prdtdt, fragment);
            fragmentTransaction.commit();
        }
    }
}
