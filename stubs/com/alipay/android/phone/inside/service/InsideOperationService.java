// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): Alipay is not installed here, so every
// action answers its model's "not installed / not authorised" code. Only a test's own call to answerForTest may set
// another answer (such as SUCCESS) for one kind of model.
package com.alipay.android.phone.inside.service;

import android.content.Context;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.OperationResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InsideOperationService {
    private static final InsideOperationService INSTANCE = new InsideOperationService();
    private static final Map<Class<?>, OperationResult<?>> TEST_ANSWERS = new ConcurrentHashMap<>();

    public static InsideOperationService getInstance() {
        return INSTANCE;
    }

    /** For tests: what actions of this model class answer from now on; null goes back to the default. */
    public static <T> void answerForTest(Class<? extends BaseModel<T>> modelClass, OperationResult<T> result) {
        if (result == null) TEST_ANSWERS.remove(modelClass);
        else TEST_ANSWERS.put(modelClass, result);
    }

    @SuppressWarnings("unchecked")
    public <T> OperationResult<T> startAction(Context context, BaseModel<T> model) {
        OperationResult<T> answer = (OperationResult<T>) TEST_ANSWERS.get(model.getClass());
        return answer != null ? answer : new OperationResult<>(model.getUnavailableCode(), null);
    }
}
