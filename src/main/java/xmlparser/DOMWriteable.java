package xmlparser;

/**
 * An element that DOMWriter writes as one XML fragment.
 */
public interface DOMWriteable {

    String getDOMString();
}
