/*
 * Holds an in-memory cache of saved works in front of WorksDao, keeps it in step with database
 * writes, and tells registered listeners about text changes on the main thread. init fills the
 * cache from the DAO. When the initial-video marker is empty, it also imports the application's
 * initial video works on a background executor. While that import runs, paged animation queries
 * return an empty list. getVideo and getText filter the cache by type, and text also by device
 * size, then sort by highest id first. Private helpers turn GIF URIs into animation works frame by
 * frame.
 */
package com.sytetia.led.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.db.WorksDao;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.entity.SpecialEffects;
import com.sytetia.led.entity.Works;
import com.sytetia.led.util.FileUtil;
import com.sytetia.led.util.ImageUtil;
import com.sytetia.led.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

public class WorksManager {

    public interface WorksManagerListener {
        void onWorksAdded(Works works);

        void onWorksUpdated(Works works);

        void onWorksDeleted(Works works);
    }

    /**
     * Listeners are held weakly so a registered screen can be collected without unregistering;
     * cleared references are pruned on each add or remove and skipped when notifying.
     */
    private List<WeakReference<WorksManagerListener>> listenerList;
    /**
     * The initial video import adds to this cache on the executor while the screens read it on
     * the main thread, so it is a copy-on-write list: each reader iterates a stable snapshot.
     */
    private List<Works> worksList;

    private WorksDao worksDao;
    /**
     * Set only while initVideo's import runs; volatile so that getWorks on another thread sees the
     * executor's write.
     */
    private volatile boolean isInitVideo = false;
    /**
     * Two worker threads; within this class only initVideo submits work to it.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread no matter which
     * thread changed the data.
     */
    private Handler handler;

    public WorksManager(WorksDao worksDao) {
        listenerList = new ArrayList<>();
        worksList = new CopyOnWriteArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        this.worksDao = worksDao;
    }

    /**
     * Locks the list itself as well as this manager because the notification runnables hold only
     * the list's lock while iterating, so an add cannot change the list mid-loop.
     */
    public synchronized void addListener(WorksManagerListener listener) {
        removeNullListener();
        synchronized (listenerList) {
            listenerList.add(new WeakReference<>(listener));
        }
    }

    /**
     * Compares by identity, so every weak reference to this exact listener object is removed,
     * including one registered twice.
     */
    public synchronized void removeListener(WorksManagerListener listener) {
        removeNullListener();
        Iterator<WeakReference<WorksManagerListener>> listenerIterator = listenerList.iterator();
        while (listenerIterator.hasNext()) {
            WeakReference<WorksManagerListener> listenerWeakReference = listenerIterator.next();
            if (listenerWeakReference.get() == listener) {
                listenerIterator.remove();
            }
        }
    }

    /**
     * Drops references whose listener has been garbage-collected, so dead entries do not pile up
     * across adds and removes.
     */
    private void removeNullListener() {
        Iterator<WeakReference<WorksManagerListener>> listenerIterator = listenerList.iterator();
        while (listenerIterator.hasNext()) {
            WeakReference<WorksManagerListener> listenerWeakReference = listenerIterator.next();
            if (listenerWeakReference.get() == null) {
                listenerIterator.remove();
            }
        }
    }

    /**
     * The Works is captured now but delivered later on the main thread, after the cache already
     * holds it.
     */
    private void notifyWorksAdded(final Works works) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listenerList) {
                    for (WeakReference<WorksManagerListener> listenerWeakReference : listenerList) {
                        WorksManagerListener listener = listenerWeakReference.get();
                        if (listener == null) {
                            continue;
                        }
                        listener.onWorksAdded(works);
                    }
                }
            }
        });
    }

    /**
     * Same delivery pattern as notifyWorksAdded, calling onWorksUpdated on each live listener.
     */
    private void notifyWorksUpdated(final Works works) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listenerList) {
                    for (WeakReference<WorksManagerListener> listenerWeakReference : listenerList) {
                        WorksManagerListener listener = listenerWeakReference.get();
                        if (listener == null) {
                            continue;
                        }
                        listener.onWorksUpdated(works);
                    }
                }
            }
        });
    }

    /**
     * Same delivery pattern as notifyWorksAdded, calling onWorksDeleted on each live listener.
     */
    private void notifyWorksDeleted(final Works works) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listenerList) {
                    for (WeakReference<WorksManagerListener> listenerWeakReference : listenerList) {
                        WorksManagerListener listener = listenerWeakReference.get();
                        if (listener == null) {
                            continue;
                        }
                        listener.onWorksDeleted(works);
                    }
                }
            }
        });
    }

    public void init() {
        // Replaces the whole cache, so anything cached before init is gone unless the DAO returns
        // it.
        worksList = new CopyOnWriteArrayList<>(worksDao.getWorks(-1, 0, 0, 0, 0));
        // An empty marker means the import has not completed: initVideo writes "yes" only after
        // every work has gone through addWorks, so an import cut short runs again on the next
        // init.
        if (Utils.isEmptyString(Utils.getInitVideo())) {
            initVideo(ApplicationContext.getInstance().getInitVideo());
        }
    }

    public List<Works> getWorks(int offset, int limit, int queryCol, int queryRow) {
        // While the import runs, this returns an empty list instead of paging through partly
        // imported rows.
        if (isInitVideo) {
            return new ArrayList<>();
        }
        return worksDao.getWorks(Constants.TYPE_ANIMATION, offset, limit, queryCol, queryRow);
    }

    public Works getWorks(int id) {
        return worksDao.getWorks(id);
    }

    /**
     * A DAO result of 0 is treated as success, and only then is the work cached; unlike addText,
     * no listener is notified.
     */
    public int addWorks(Works works) {
        int addWorks = worksDao.addWorks(works);
        if (addWorks == 0) {
            worksList.add(works);
        }
        return addWorks;
    }

    public int updateWorks(Works works) {
        // Writes through to the DAO only; the cache is not touched and no listener is notified.
        return worksDao.updateWorks(works);
    }

    public int deleteWorks(Works works) {
        int deleteWorks = worksDao.deleteWorks(works.getId());
        if (deleteWorks == 0) {
            // CopyOnWriteArrayList iterates a snapshot, so removing from the list inside the loop
            // is allowed; break stops after the first entry with the matching id.
            for (Works currentWorks : worksList) {
                if (currentWorks.getId() == works.getId()) {
                    worksList.remove(currentWorks);
                    break;
                }
            }
        }
        return deleteWorks;
    }

    public void deleteTable(int type) {
        worksDao.deleteTable(type);
    }

    /**
     * Reads the cache rather than the DAO, so works from the initial import show up as each one is
     * added.
     */
    public List<Works> getVideo( ) {
        List<Works> video = new ArrayList<>();
        for (Works works : worksList) {
            if (works.getType() != Constants.TYPE_ANIMATION) continue;
            video.add(works);
        }
        sort(video);
        return video;
    }

    public List<Works> getText( ) {
        Device device = ApplicationContext.getInstance().getDevice();
        // A default device shows text works of every size; otherwise only those made for the
        // device's rows and columns.
        if (device.isDefault()) {
            return getTextAll();
        }
        return getText(device.getRow(), device.getCol());
    }

    public List<Works> getText(int row, int col) {
        List<Works> text = new ArrayList<>();
        for (Works works : worksList) {
            Device device = works.getDevice();
            if (works.getType() != Constants.TYPE_TEXT) continue;
            // Text works with no device can never match a size and are left out.
            if (device == null) continue;
            if (device.getRow() != row || device.getCol() != col) continue;
            text.add(works);
        }
        sort(text);
        return text;
    }

    private List<Works> getTextAll( ) {
        List<Works> text = new ArrayList<>();
        for (Works works : worksList) {
            if (works.getType() != Constants.TYPE_TEXT) continue;
            text.add(works);
        }
        sort(text);
        return text;
    }

    public int addText(Works works) {
        int addWorks = worksDao.addWorks(works);
        // Any nonzero DAO result is returned untouched, leaving the cache and listeners unchanged.
        if (addWorks != 0) return addWorks;
        worksList.add(works);
        notifyWorksAdded(works);
        return 0;
    }

    public int updateText(Works works) {
        int updateWorks = worksDao.updateWorks(works);
        if (updateWorks != 0) return updateWorks;
        // Copy-on-write iterators do not support remove, so the entry is removed through the list
        // itself. The new object is appended rather than put in the old slot, which readers do not
        // notice because they sort by id. If no cached entry has this id, the cache stays as it
        // was, but listeners are still told of the update.
        Iterator<Works> iterator = worksList.iterator();
        while (iterator.hasNext()) {
            Works currentWorks = iterator.next();
            if (currentWorks.getId() == works.getId()) {
                worksList.remove(currentWorks);
                worksList.add(works);
                break;
            }
        }
        notifyWorksUpdated(works);
        return 0;
    }

    public int deleteText(Works works) {
        int deleteWorks = worksDao.deleteWorks(works.getId());
        if (deleteWorks != 0) return deleteWorks;
        // Same snapshot iteration as in updateText; listeners are notified even when no cached
        // entry matched.
        Iterator<Works> iterator = worksList.iterator();
        while (iterator.hasNext()) {
            Works currentWorks = iterator.next();
            if (currentWorks.getId() == works.getId()) {
                worksList.remove(currentWorks);
                break;
            }
        }
        notifyWorksDeleted(works);
        return 0;
    }

    /**
     * Queues the import and returns at once. Each work goes through addWorks, so only works the
     * DAO accepts enter the cache, and no listener hears of them.
     */
    private void initVideo(final List<Works> worksList ) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                isInitVideo = true;
                for (Works works : worksList) {
                    WorksManager.this.addWorks(works);
                }
                isInitVideo = false;
                Utils.setInitVideo("yes");
            }
        });
    }

    /**
     * Turns each GIF URI into one animation work; a URI that cannot be read or decoded yields a
     * work built from an empty frame list.
     */
    private List<Works> getWorks(List<String> videos) {
        List<Works> worksList = new ArrayList<>();
        for (String video : videos) {
            List<Bitmap> bitmaps = getBitmap(video);
            List<SingleWork> singleWork = getSingleWork(bitmaps);
            worksList.add(newWorks(singleWork));
        }
        return worksList;
    }

    private Works newWorks(List<SingleWork> singleWork) {
        // The current device is stored on the work and is also used to render its preview image
        // from the frames.
        Device device = ApplicationContext.getInstance().getDevice();
        Works works = new Works();
        works.setType(Constants.TYPE_ANIMATION);
        works.setItems(singleWork.toArray(new SingleWork[0]));
        works.setDevice(device);
        works.setImage(ImageUtil.getImage(device, singleWork));
        return works;
    }

    private List<Bitmap> getBitmap(String uri) {
        try {
            byte[] data = FileUtil.getUriData(uri);
            if (data == null) return new ArrayList<>();
            List<Bitmap> bitmapList = new ArrayList<>();
            Device device = ApplicationContext.getInstance().getDevice();
            GifDrawable gifDrawable = new GifDrawable(data);
            // Frames beyond the device's limit are dropped: a 30-frame GIF on a device allowing 20
            // keeps frames 0 through 19.
            int numberOfFrames = Math.min(gifDrawable.getNumberOfFrames(), device.getMaxNumberOfFrames());
            for (int i = 0; i < numberOfFrames; i++) {
                bitmapList.add(gifDrawable.seekToFrameAndGet(i));
            }
            return bitmapList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private List<SingleWork> getSingleWork(List<Bitmap> bitmaps) {
        List<SingleWork> singleWork = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            int[] data = getData(bitmap);
            // Every frame gets the same SpecialEffects(0, MODE_SCROLL_LEFT) and an empty string.
            SpecialEffects specialEffects = new SpecialEffects(0, Constants.MODE_SCROLL_LEFT);
            singleWork.add(new SingleWork(0, "", data, specialEffects));
        }
        return singleWork;
    }

    private int[] getData(Bitmap bitmap) {
        Device device = ApplicationContext.getInstance().getDevice();
        // Passes the current device's column count, then its row count, so each frame's pixels are
        // taken at that device's size.
        return ImageUtil.getBitmapPixels(bitmap, device.getCol(), device.getRow());
    }

    public static void sort(List<Works> worksList) {
        Collections.sort(worksList, new Comparator<Works>() {
            @Override
            public int compare(Works lhs, Works rhs) {
                // Orders by descending id: ids 3, 7, 5 sort as 7, 5, 3. Comparing rather than
                // subtracting keeps the sign correct even when the ids are far apart.
                if (rhs.getId() == lhs.getId()) return 0;
                return rhs.getId() > lhs.getId() ? 1 : -1;
            }
        });
    }
}
