/*
 * Replays cached coin-consumption records through ConsumeService one at a time. loadCache reads
 * the JSON file "consumeCache" from the cache directory and deletes it. It then fills the
 * ControlQueue with the records in its list and starts the head entry. Each result callback
 * dequeues the finished entry and starts the next one, so only one request is outstanding. The
 * head stays in the queue until its callback fires.
 */
package com.my.ggjmly.consume;

import android.content.Context;

import com.my.ggjmly.bl.bizinterface.model.ConsumeCoinInfo;
import com.my.ggjmly.bl.tts.ControlQueue;
import com.my.ggjmly.core.service.ConsumeService;
import com.my.ggjmly.core.util.FileHelper;
import com.my.ggjmly.core.util.PathHelper;

import java.io.File;

import toolkit.data.json.JsonHelper;

public class ConsumeManager {
    private static ConsumeManager instance;
    public ConsumeManager(Context context){
        this.context = context;
        queue = new ControlQueue();
    }

    /**
     * Only the context given on the first call is kept, and contexts passed on later calls are
     * ignored.
     */
    public static ConsumeManager getInstance(Context context){
        if (instance == null){
            synchronized (ConsumeManager.class){
                if (instance == null){
                    instance = new ConsumeManager(context);
                }
            }
        }
        return instance;
    }


    private Context context;

    ControlQueue queue;

    // Consumes the head of the queue, then moves on to the next entry whatever the result
    private void startConsume(String consumecoins,String descinfo,String consumetype) {
        ConsumeService.getInstance(context).consume(new ConsumeService.ResultCallback() {
            @Override
            public void onSuccess() {
                 // startConsume is called with a peeked entry that was never removed, so the entry
                 // that just finished is taken off here.
                 queue.deQueue();
                 // Chaining stops once the queue is empty.
                 if (!queue.QueueEmpty()){
                     ConsumeCoinInfo info = (ConsumeCoinInfo) queue.QueuePeek();
                     startConsume(info.consumecoins,info.descinfo,info.consumetype);
                 }
            }

            @Override
            public void onError() {
                queue.deQueue();
                if (!queue.QueueEmpty()){
                    ConsumeCoinInfo info = (ConsumeCoinInfo) queue.QueuePeek();
                    startConsume(info.consumecoins,info.descinfo,info.consumetype);
                }
            }
        },consumecoins,descinfo,consumetype);
    }

    public void loadCache(){
        // Without storage permission nothing is loaded and the cache file is left in place.
        if (FileHelper.checkPermission(context)){
            String cachePath = PathHelper.getCachePath();
            File file = new File(cachePath, "consumeCache");
            if (file.exists()){
                JsonHelper jsonHelper = new JsonHelper();
                ConsumeCoinInfo info = jsonHelper.fromJson(FileHelper.readFile(cachePath,"consumeCache"), ConsumeCoinInfo.class);
                // Clearing drops any earlier entries before the cached ones are queued.
                queue.clear();
                // The file is removed before any record is sent, so a later load does not read
                // these records again, even if consuming them fails.
                file.delete();
                // Only the wrapper's list is queued; for example, a list of three records gives a
                // queue of three, where the first is started and the other two are chained by the
                // callbacks.
                for (int i=0;i<info.list.size();i++){
                    queue.enQueue(info.list.get(i));
                }
                if (!queue.QueueEmpty()){
                    ConsumeCoinInfo info1 = (ConsumeCoinInfo) queue.QueuePeek();
                    startConsume(info1.consumecoins,info1.descinfo,info1.consumetype);
                }
            }
        }
    }
}
