package com.calroto.pipeline.tasks;

/**
 * A task that performs its work on one parameter and keeps the result.
 */
public abstract class ParamTask<T, U> extends Task {
    private final T param;
    private volatile U result;

    public ParamTask(T param) {
        this.param = param;
    }

    public T getParam() {
        return param;
    }

    public U getResult() {
        return result;
    }

    @Override
    protected void execute() throws Exception {
        result = perform(param);
    }

    protected abstract U perform(T param) throws Exception;
}
