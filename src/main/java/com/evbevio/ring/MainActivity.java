/*
 * Main screen: a toolbar with a navigation drawer, a ViewPager of four category pages, and a row
 * of four tabs, each made of a label and an indicator image. Tab taps and page swipes both
 * highlight the tab through checkd, and a page selection asks FragmentFactory's fragment at that
 * position to load its data. The drawer's entries open CollActivity, or ask for confirmation and
 * then delete the MP3 directory on external storage. The view fields are filled by
 * ButterKnife.bind in onCreate, and everything else in the class depends on that step.
 */
package com.evbevio.ring;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evbevio.ring.adapter.MypagerAdapter;
import com.evbevio.ring.db.CollectionManagerDao;
import com.evbevio.ring.fragment.FragmentFactory;
import com.evbevio.ring.utils.AppMger;

import java.io.File;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.coll)
    LinearLayout coll;
    @BindView(R.id.clear)
    LinearLayout clear;

    @BindView(R.id.tv_kid)
    TextView tv_kid;
    @BindView(R.id.tv_cla)
    TextView tv_cla;
    @BindView(R.id.tv_pop)
    TextView tv_pop;
    @BindView(R.id.tv_elc)
    TextView tv_elc;
    @BindView(R.id.img_kid)
    ImageView img_kid;
    @BindView(R.id.img_cla)
    ImageView img_cla;
    @BindView(R.id.img_pop)
    ImageView img_pop;
    @BindView(R.id.img_elc)
    ImageView img_elc;
    @BindView(R.id.vp)
    ViewPager vp;


    /**
     * Parallel arrays: index i holds the label and indicator of tab i, for pager positions 0 to 3.
     */
    private TextView[] id_tv;
    private ImageView[] id_img;
    /**
     * Index of the tab last picked by a tap; starts at the first page.
     */
    private int checkde=0;
    private AlertDialog ad;
    private CollectionManagerDao collectionManagerDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutID());
        ButterKnife.bind(this);
        AppMger.getAppManager().addActivity(this);
        // Has to follow ButterKnife.bind, or the arrays would be filled with nulls.
        id_tv=new TextView[]{tv_kid,tv_cla,tv_pop,tv_elc};
        id_img=new ImageView[]{img_kid,img_cla,img_pop,img_elc};
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
        }

        // The toggle ties the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The first page that this screen creates loads by itself (BaseFragment reads the flag).
        MyApplication.first = true;
        vp.setAdapter(new MypagerAdapter(getSupportFragmentManager()));
        vp.setCurrentItem(0);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Keeps the highlighted tab in step with swipes, not only with taps.
               checkd(position);
                // Page data is loaded when a page is selected. Selecting the page that is already
                // current does not fire this callback, so the first page loads by itself.
                FragmentFactory.getFragment(position).loadFragmentData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int layoutID() {
        return R.layout.activity_main;
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; the activity is left only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * ButterKnife wires this method to the six listed views, so no setOnClickListener calls are
     * needed. For a tab tap, the tab is highlighted at once and the pager is moved. When the
     * target differs from the current page, onPageSelected then runs too, highlighting the same
     * tab again and loading that page's data.
     */
    @Override
    @OnClick({R.id.coll, R.id.clear,R.id.tv_kid,R.id.tv_cla,R.id.tv_pop,R.id.tv_elc})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coll:
                drawer.closeDrawer(GravityCompat.START);
                Intent intent=new Intent(this,CollActivity.class);
                startActivity(intent);
                break;

            case R.id.clear:
                 drawer.closeDrawer(GravityCompat.START);
                 deleteData();
                 break;
            case R.id.tv_kid:
                checkde=0;
                checkd(checkde);
                vp.setCurrentItem(checkde);
                break;
            case R.id.tv_cla:
                checkde=1;
                checkd(checkde);
                vp.setCurrentItem(checkde);
                break;
            case R.id.tv_pop:
                checkde=2;
                checkd(checkde);
                vp.setCurrentItem(checkde);
                break;
            case R.id.tv_elc:
                checkde=3;
                checkd(checkde);
                vp.setCurrentItem(checkde);
                break;
        }

    }
    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating: at
     * density 2.0, 48 dp gives 96.5, which becomes 96.
     */
    private int dp2px(int dpValue) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Highlights one tab with white text and a visible indicator and resets the rest to black with
     * the indicator hidden; a position outside 0 to 3 leaves every tab reset.
     */
    public void checkd(int position){
        for (int i=0;i<id_img.length;i++){
            if (i==position){
                id_img[i].setVisibility(View.VISIBLE);
                id_tv[i].setTextColor(Color.WHITE);
            }else{
                id_img[i].setVisibility(View.GONE);
                id_tv[i].setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * The dialog is stored in a field so that both button listeners can dismiss it. setView with
     * zero spacing lets the inflated layout fill the dialog without the default padding.
     */
    private void deleteData(){
        View view  = View.inflate(this,R.layout.de_dailog,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        ad=builder.create();
        Button btn_ok= (Button) view.findViewById(R.id.ok);
        Button btn_cancel= (Button) view.findViewById(R.id.cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Runs on the UI thread before the dialog closes, and the toast appears whatever
               // the delete calls return.
               deleteDir();

               ad.dismiss();
               Toast.makeText(MainActivity.this,"Cleared sucessfully",Toast.LENGTH_SHORT).show();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        ad.setView(view,0,0,0,0);
        ad.show();
    }

    public  void deleteDir() {
        // The target is the directory named "MP3" directly under the external storage root.
        deleteDir(new File(Environment.getExternalStorageDirectory(), "MP3"));
    }

    // Recursively removes the given directory and everything below it
    private void deleteDir(File dir) {
        // Does nothing when the path is null, missing, or a plain file.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // listFiles returns null when the directory can't be read; the contents are then skipped,
        // but the final delete is still tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    deleteDir(file);
            }
        }
        // Done last because File.delete does not remove a directory that still has entries.
        dir.delete();


    }



    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request queue is not declared in this class; when one exists, its pending requests
        // are cancelled and it is stopped as the screen goes away.
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
    }
}
