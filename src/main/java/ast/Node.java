package ast;

/**
 * A node of a parsed formula: prints back as formula source and takes a visitor.
 */
public interface Node {

    String toSource();

    /**
     * Returns whatever the visitor's method for this node's class gives.
     */
    Object accept(NodeVisitor visitor, Object data);
}
