package ast;

/**
 * The kind of a formula tree node; NUMBER and STRING are the two kinds of constant.
 */
public enum NodeType {
    /**
     * The ordinals follow this order, so inserting a value shifts those after it.
     */
    ROOT, NOOP, NUMBER, STRING, VARIABLE, FUNCTION_CALL, ARGUMENT_LIST, BRACKETS, UNARY_OP, BINARY_OP
}
