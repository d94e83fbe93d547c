/*
 * Empty marker interface with no methods; implementing it adds no obligations.
 */
package miriria.digitalcollection.logic;

public interface CommonMasterDetail {
}
