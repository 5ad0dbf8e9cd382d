package com.calroto.common.task;

import com.calroto.pipeline.tasks.ParamTask;

/**
 * One request as a pipeline task: process turns the request into its result.
 */
public abstract class UriQueries<T, U> extends ParamTask<T, U> {
    public UriQueries(T request) {
        super(request);
    }

    @Override
    protected U perform(T request) throws Exception {
        return process(request);
    }

    protected abstract U process(T request) throws Exception;
}
