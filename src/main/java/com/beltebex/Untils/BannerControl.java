/*
 * Drives an auto-rotating banner: a background thread posts the next page index to a Handler,
 * which moves the ViewPager, and then sleeps for the configured delay. The page-change listener
 * keeps the shared index and the indicator dots in step with the shown page, and the touch
 * listener pauses posting while a finger is down or moving. The thread starts in the constructor
 * and runs until setThreadStop is called.
 */
package com.beltebex.Untils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evdatia.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Discription: 视图轮播的控制类
 */
public class BannerControl {
    private Context context;
    private ViewPager viewPager;
    private Long time;
    private boolean isContinue = true;//控制viewPager是否自动轮播切换的标记
    private ImageView[] image_pointers;//首页轮播图片底部指示点
    private AtomicInteger which = new AtomicInteger(0);//用于控制线程控制viewpager循环滚动的线程发送的消息参数
    private volatile boolean isRun = true;//控制轮播线程是否继续运行的标记
    //控制viewpager自动滚动的handler
    private Handler viewHandler = new Handler() {
        // Built by the no-argument Handler constructor during field initialisation, so it delivers
        // on the looper of the thread that creates BannerControl; the scroll thread never touches
        // the ViewPager directly.
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                viewPager.setCurrentItem(msg.what); //平滑滚动到下一页
            } else {
                // Index 0 arrives only after the counter wraps past the last page, so jumping
                // without animation avoids scrolling back across every page.
                viewPager.setCurrentItem(msg.what, false); //回到第一页时不做滚动动画
            }
        }
    };

    public BannerControl(Context context, ViewPager viewPager, ImageView[] image_pointers, Long time) {
        this.context = context;
        this.viewPager = viewPager;
        this.time = time;
        this.image_pointers = image_pointers;
        this.viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
        // Returning false leaves the ViewPager free to handle the swipe itself; any action other
        // than down or move, such as cancel, resumes rotation.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });

        //线程启动，自动轮播图片
        new Thread(new ViewPagerScrollRunnable()).start();
    }

    public int getCurrentItem() {
        return which.get();
    }

    private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
        //用户正在滑动的状态
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Storing the selected page lets rotation carry on from a page the user swiped to.
            which.getAndSet(position);
            //当选中条目改变时，底部指示图片切换
            for (int i = 0; i < image_pointers.length; i++) {
                //已选中的页面下方指示点
                if (i == position) {
                    image_pointers[i].setBackgroundResource(R.drawable.shape_poster_pointer_selected);
                } else {//正常状态下的指示点
                    image_pointers[i].setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
                }
            }
        }
    }

    private class ViewPagerScrollRunnable implements Runnable {
        @Override
        public void run() {
            // isRun is volatile, so a stop issued from another thread is seen here, and the loop
            // ends at its next check after any sleep in progress.
            while (isRun) {
                if (isContinue) {
                    viewHandler.sendEmptyMessage(which.get());
                    whatOption();
                }
            }

        }
    }

    /**
     * Advances the shared index and wraps it, using the pointer count as the page count: with
     * three pointers, 2 becomes 3, which exceeds 2, so 3 minus 3 gives 0. The sleep then sets the
     * gap between posts in milliseconds; an interrupt only ends the wait early.
     */
    private void whatOption() {
        which.incrementAndGet();
        int totalCount = image_pointers.length;
        if (which.get() > (totalCount - 1)) {
            which.getAndAdd(-totalCount);
        }
        try {
            //设置图片切换的时间
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    //控制viewpager线程的方法
    public void setThreadStop() {
        if (isRun) {
            isRun = false;
        }
    }
}
