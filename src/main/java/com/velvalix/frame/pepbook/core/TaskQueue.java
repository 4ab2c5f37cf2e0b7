/*
 * Runs at most three ITask objects at once, each under a string id, and keeps the rest in a
 * first-in, first-out waiting list. enqueue starts a task through the subclass's start method when
 * a slot is free. cancel and pause free a running task's slot and at once start the head of the
 * waiting list. resume puts a paused task back only while a slot is free. runningCount is raised
 * and lowered alongside every add to and removal from runningTasks.
 */
package com.velvalix.frame.pepbook.core;

import android.util.Pair;

import com.velvalix.frame.pepbook.download.ITask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public abstract class TaskQueue<T extends ITask> implements TaskStarter<T>{

    protected Map<String, T> runningTasks = new HashMap();
    protected Map<String, T> pausedTasks = new HashMap();
    protected LinkedList<Pair<String, T>> waitingQueue = new LinkedList();

    /**
     * Example: with three tasks running, a fourth id goes to the tail of waitingQueue and starts
     * only when cancel or pause frees a slot.
     */
    public void enqueue(String id, T task){
        if(runningCount < maxRunning) {
            start(task);
            runningCount++;
            runningTasks.put(id, task);
        }else {
            waitingQueue.add(Pair.create(id, task));
        }
    }

    /**
     * A running task gives its slot to the oldest waiting task. Otherwise every waiting entry with
     * this id is dropped, and a paused task with it is cancelled.
     */
    public void cancel(String id){
        T task = runningTasks.remove(id);
        if(task != null){
            runningCount--;
            task.cancel();
            Pair<String, T> poll = waitingQueue.poll();
            if(poll != null){
                runningTasks.put(poll.first, poll.second);
                start(poll.second);
                runningCount++;
            }
        }else{
            Iterator<Pair<String, T>> it = waitingQueue.iterator();
            while(it.hasNext()){
                if(id.equals(it.next().first)){
                    it.remove();
                }
            }
            task = pausedTasks.remove(id);
            if(task != null){
                task.cancel();
            }
        }
    }

    /**
     * Paused tasks are not counted; only running and waiting ids make this true.
     */
    public boolean contains(String id){
        boolean ret;
        ret = runningTasks.containsKey(id);
        if(!ret){
            Iterator<Pair<String, T>> it = waitingQueue.iterator();
            while(it.hasNext()){
                if(id.equals(it.next().first)){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Only a running task can be paused; a waiting, paused or unknown id is ignored.
     */
    public void pause(String id){
        T task = runningTasks.remove(id);
        if(task != null){
            pausedTasks.put(id, task);
            runningCount--;
            task.pause();
            Pair<String, T> poll = waitingQueue.poll();
            if(poll != null){
                runningTasks.put(poll.first, poll.second);
                start(poll.second);
                runningCount++;
            }
        }
    }

    /**
     * Returns false when id is not paused, no slot is free, or the task will not resume. A task that
     * will not resume is still removed from pausedTasks; one that finds no free slot stays paused.
     */
    public boolean resume(String id){
        boolean ret = false;
        if(pausedTasks.containsKey(id) && runningCount < maxRunning){
            T task = pausedTasks.remove(id);
            ret = task.resume();
            if(ret) {
                runningCount++;
                runningTasks.put(id, task);
            }
        }
        return ret;
    }

    /**
     * Count of tasks started and not yet cancelled or paused; enqueue and resume compare it with
     * maxRunning.
     */
    private int runningCount;

    private int maxRunning = 3;
}
