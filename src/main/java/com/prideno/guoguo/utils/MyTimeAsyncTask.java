/*
 * Runs a per-second countdown on a TextView or Button, disabling it while counting and restoring
 * it with a string resource when the count reaches zero. getInstance keeps one shared task: a new
 * request cancels the previous task and re-enables its view before building the next. The caller
 * must then call execute with the tick length in milliseconds as the first argument. The
 * background loop publishes each remaining count, and onProgressUpdate renders it on the UI
 * thread.
 */
package com.prideno.guoguo.utils;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

public class MyTimeAsyncTask extends AsyncTask<Integer, Integer, Integer> {
    public int totalTime; //总时间
    public static MyTimeAsyncTask instance;
    public TextView textView;
    public int res;

    public MyTimeAsyncTask(TextView view, int totalTime, int res) {
        this.textView = view;
        this.totalTime = totalTime;
        this.res = res;
        view.setEnabled(false);
        view.setText("剩（" + totalTime + "S)");
    }

    public synchronized static MyTimeAsyncTask getInstance(TextView view, int totalTime, int res) {
        if (instance == null) {
            instance = new MyTimeAsyncTask(view, totalTime, res);
        } else {
            // cancel(true) interrupts a running sleep; the old loop then sees isCancelled on its
            // next pass and returns without publishing more.
            instance.cancel(true);
            instance.textView.setText("获取验证码");
            instance.textView.setEnabled(true);
            instance = new MyTimeAsyncTask(view, totalTime, res);
        }
        return instance;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Integer doInBackground(Integer... intParam) {
        int totalTime = this.totalTime;
        // 倒计时
        while (totalTime > 0) {
            try {
                if (isCancelled())
                    return null;//取消
                else {
                    // Example: totalTime 60 with execute(1000) publishes 59, 58 and so on down to
                    // 0, one value per second.
                    Thread.sleep(intParam[0]);
                    totalTime--;
                    publishProgress(totalTime);//发布更新
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void onProgressUpdate(Integer... progress) {
        if (textView instanceof TextView) {
            if (progress[0] == 0) {
                textView.setEnabled(true);
                textView.setAlpha(1);
                textView.setText(res);
            } else {
                textView.setText("剩（" + progress[0] + "S)");
            }

        } else {
            if (progress[0] == 0) {
                textView.setEnabled(true);
                textView.setAlpha(1);
                ((Button) textView).setText(res);
            } else {
                ((Button) textView).setText("剩（" + progress[0] + "S)");
            }
        }
        super.onProgressUpdate(progress);
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
    }

}
