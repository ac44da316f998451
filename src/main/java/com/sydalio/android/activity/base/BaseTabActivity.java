/*
 * Base for tab screens that keep one fragment per tab in a single container, with only the
 * selected fragment visible. The subclass supplies the tab holders, the fragment classes and the
 * container id. onCreate reads the classes, hides any fragments the manager already holds (such as
 * ones restored after recreation), builds the holders, selects tab 0 and then wires the clicks. A
 * fragment is created lazily when its tab is first selected: it is reused from the manager by
 * class, or else built with its no-argument constructor and added with its simple class name as
 * the tag.
 */
package com.sydalio.android.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lzx.applib.utils.LogUtil;

import java.util.List;

public abstract class BaseTabActivity extends AppActivity {

    //当前所显示的内容索引，一开始默认是-1（未选中）
    protected int currendIndex;
    /**
     * 所有选项卡的ViewHolder
     */
    protected TabViewHolder[] holders;
    /**
     * Fragment的数组，保存每个Fragment的引用
     */
    Fragment[] fragments;

    Class<Fragment>[] fragmentClass;

    private static final String TAG = "BaseTabActivity";


    /**
     * The value -1 means no tab is selected, so the first setTabSelected(0) only shows a fragment.
     */
    public BaseTabActivity() {
        super();
        currendIndex = -1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getFragment reads this array, so it must be set before setTabSelected runs.
        this.fragmentClass = getFragmentClass();
        // Fragments restored by the manager are hidden first so that they do not overlap the
        // selected tab.
        hideAllFragment();
        initViewHolder();
        // The holders must already be filled by initViewHolder, because onTabSelected indexes into
        // them.
        setTabSelected(0);
        setViewHodlerClickListener();
    }

    private void hideAllFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            FragmentTransaction transation = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transation.hide(fragment);
            }
            transation.commit();
        }
    }

    /**
     * 为选项卡绑定监听器
     */
    protected void setViewHodlerClickListener() {
        for (int i = 0; i < holders.length; i++) {
            final int index = i;
            holders[i].getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(index);
                }
            });
        }
    }

    /**
     * 切换选中的Tab：隐藏当前的Fragment，显示目标Fragment
     *
     * @param index 每个tab页对应的下标。
     */
    protected void setTabSelected(int index) {
        // Selecting the current tab does nothing. Going from tab 0 to tab 2 hides fragment 0,
        // calls onTabUnSelected(0), shows fragment 2, calls onTabSelected(2) and then stores 2. An
        // index of -1 only hides the current tab.
        if (index != currendIndex) {
            if (currendIndex != -1) {
                Fragment fragment = getFragment(currendIndex);
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
                onTabUnSelected(currendIndex);
            }
            if (index != -1) {
                Fragment fragment = getFragment(index);
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
                onTabSelected(index);

            }
            currendIndex = index;
        }
    }

    /**
     * 根据指定位置获取Fragment
     */
    protected Fragment getFragment(int index) {
        LogUtil.d(TAG, "getFragment");
        if (fragments == null) {
            // The cache has one slot per fragment class, so the index must be below that count.
            fragments = new Fragment[fragmentClass.length];
        }
        Fragment fragment = fragments[index];
        if (fragment == null) {
            fragment = getFragmentFromManaer(fragmentClass[index]);
            //若fragment在FragmentManager中不存在就创建
            if (fragment == null) {
                try {
                    // The class needs a public no-argument constructor. If construction fails, the
                    // stack trace is printed and null is returned, and because the slot stays null
                    // the next call tries again.
                    fragment = fragmentClass[index].newInstance();
                    getSupportFragmentManager().beginTransaction().add(getFragmentLayoutId(), fragment, fragment.getClass().getSimpleName()).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fragments[index] = fragment;
        }
        return fragment;
    }

    /**
     * 在Manager中按Fragment的类查找是否已经存在
     */
    private Fragment getFragmentFromManaer(Class<Fragment> clazz) {
        LogUtil.d(TAG, "getFragmentFromManaer");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // The class must match exactly, so an instance of a subclass is not found.
                if (fragment.getClass() == clazz) {
                    LogUtil.d(TAG, "getFragmentFromManaer::getFragment From Manager........");
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 选中TAB处理方法
     */
    protected void onTabSelected(int index) {
        holders[index].onSelected();
    }

    /**
     * 未选中TAB处理方法
     */
    protected void onTabUnSelected(int index) {
        holders[index].onUnSelected();

    }

    /**
     * 初始化ViewHolder
     */
    protected abstract void initViewHolder();

    /**
     * 获取Fragment所在布局的id
     */
    protected abstract int getFragmentLayoutId();

    /**
     * 获取所有Fragment的类
     */
    public abstract Class[] getFragmentClass();

    /**
     * The tab holder's view receives the click listener, and it is told when its tab gains or
     * loses selection.
     */
    public interface TabViewHolder {
        void onSelected();

        void onUnSelected();

        View getView();
    }
}
