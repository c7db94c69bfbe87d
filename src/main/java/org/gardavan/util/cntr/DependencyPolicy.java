/*
 * Lists three named dependency policy constants; neither loader in this package takes one.
 */
package org.gardavan.util.cntr;

public enum DependencyPolicy {
	PublicFirst, ConflictIsolate, Custom
}
