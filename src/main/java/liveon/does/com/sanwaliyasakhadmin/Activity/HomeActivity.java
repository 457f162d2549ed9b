/*
 * Inflates the home layout and registers itself as the members button's click listener; onClick
 * opens MemberListActivity without checking which view was tapped, so this activity must be the
 * listener of that one button only.
 */
package liveon.does.com.sanwaliyasakhadmin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import liveon.does.com.sanwaliyasakhadmin.R;

/**
 * The launcher: the admin's home, from which the member list opens.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.membersBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, MemberListActivity.class));
    }
}
