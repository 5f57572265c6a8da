/*
 * Names the four cell sides, so padding and border-width setters can pick one.
 */
package personal.wuyi.io.file.pdf.entity;

public enum Direction {
    LEFT, RIGHT, BOTTOM, TOP
}
