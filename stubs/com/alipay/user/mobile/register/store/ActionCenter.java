// Stand-in for the user SDK's register flow: holds the current state.
package com.alipay.user.mobile.register.store;

import com.alipay.user.mobile.register.model.State;

public class ActionCenter {
    private volatile State state = new State();

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
