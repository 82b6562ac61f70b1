package talderix.server.automaton;

import talderix.server.core.UnitEvent;

public class AutomatonReturnNoAction extends AutomatonReturn {

    public AutomatonReturnNoAction() {
    }

    /**
     * Constructor which takes a UnitEvent to send before I really do nothing.
     * 
     * @param e
     *                the event.
     */
    public AutomatonReturnNoAction(UnitEvent e) {
        event = e;
    }
}
