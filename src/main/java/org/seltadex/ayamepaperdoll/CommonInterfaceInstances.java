/*
 * Holds the shared CommonKeyHelper that input code uses to resolve key bindings.
 */
package org.seltadex.ayamepaperdoll;

/**输入实现用的接口实例*/
public class CommonInterfaceInstances {
    /**
     * Static and null until something assigns it.
     */
    public static CommonKeyHelper keyHelper;
}
