/*
 * Contract shared by the expression compiler and its prefix-operator handlers.
 */
package org.galnelia.kwitte.jfunction;

interface TermCompiler {
	Term compile() throws FunctionFormatException;
}
