/*
 * Shows the current user's browsing history as a list. On creation it binds the views, loads every
 * stored history row for the user's uid into the adapter, and then sets up the list. A left swipe
 * removes one entry through the adapter. The clear button asks for confirmation before clearing
 * all entries. The adapter is created before loading so that the query's results have somewhere to
 * go.
 */
package com.jalvitix.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.adapter.ViewHistoryAdapter;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.entity.ViewHistoryItemEntity;
import com.jalvitix.forum.wedgit.Custom2btnDialog;

import java.util.List;

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @Bind(R.id.tool_bar)
    Toolbar        toolbar;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in init before getViewHistory, which fills it, and before initView, which attaches
     * it to the list.
     */
    ViewHistoryAdapter adapter;
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        // Must come right after setContentView: the bound fields are null until this call, and
        // initView uses all of them.
        ButterKnife.bind(this);
        setSlidrCanBack();
        adapter=new ViewHistoryAdapter(this);
        getViewHistory();
        initView();
    }

    /**
     * Queries the local history table for rows whose uid matches the signed-in user. Any failure
     * in the query or in addData is caught and printed, leaving those rows out of the list.
     */
    private void getViewHistory(){
        try{
            List<ViewHistoryItemEntity> datas = new Select()
                    .from(ViewHistoryItemEntity.class).where("uid=?",MyApplication.getInstance().getUid()).execute();
            adapter.addData(datas);

        }catch (Exception e ){
            e.printStackTrace();
        }
    }
    private void initView() {
        // Removes the toolbar's default start and end insets so its custom content reaches the
        // edges.
        toolbar.setContentInsetsAbsolute(0,0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Drag is off (0 drag flags) and only a left swipe is handled, which is why onMove always
        // returns false.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read from the adapter at swipe time, so it matches the current
                // list even after earlier removals.
                int position = viewHolder.getAdapterPosition();
                adapter.removeItem(position);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        initListener();
    }

    private void initListener() {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    protected void setAppTheme() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_clear_msg:
                // A new dialog is built on each tap; only the confirm button clears the adapter,
                // and both buttons dismiss it.
                final Custom2btnDialog dialog=new Custom2btnDialog(this);
                dialog.showInfo("确定要清空吗","清空","取消");
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.clean();
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back and the finish button both just close the screen.
        finish();
    }
}
