// Stand-in for the Edge engine's current state: the page (slot 0) and the app (slot 1).
package com.alipay.edge.event.model;

public class EdgeEState {
    public abstract static class State {
        abstract int slot();
    }

    public static class Page extends State {
        public final String spm;

        public Page(String spm) {
            this.spm = spm;
        }

        int slot() { return 0; }

        @Override
        public boolean equals(Object o) { return o instanceof Page && String.valueOf(spm).equals(String.valueOf(((Page) o).spm)); }

        @Override
        public int hashCode() { return String.valueOf(spm).hashCode(); }

        @Override
        public String toString() { return "page:" + spm; }
    }

    public static class App extends State {
        public final String source;
        public final String target;

        public App(String source, String target) {
            this.source = source;
            this.target = target;
        }

        int slot() { return 1; }

        @Override
        public boolean equals(Object o) { return o instanceof App && toString().equals(o.toString()); }

        @Override
        public int hashCode() { return toString().hashCode(); }

        @Override
        public String toString() { return "app:" + source + "->" + target; }
    }

    private final State[] states = new State[2];

    public EdgeEState(Page page, App app) {
        states[0] = page;
        states[1] = app;
    }

    public State getState(int slot) {
        return states[slot];
    }

    public boolean isSameState(State state) {
        return state.equals(states[state.slot()]);
    }

    public void updateState(State state) {
        states[state.slot()] = state;
    }
}
