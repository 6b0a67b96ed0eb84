// Stand-in for the maker's org.frs.rule_engin.Rule: an action run on the facts when its condition holds.
package org.frs.rule_engin;

public interface Rule {
	void execute(FactsRealm facts);

	boolean appliedWhen(FactsRealm facts);
}
