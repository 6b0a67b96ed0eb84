// Stand-in for the maker's org.frs.rule_engin.NaiveRuleExecutor: runs, in the order added, each rule whose condition holds.
package org.frs.rule_engin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NaiveRuleExecutor {
	private final List<Rule> rules = new ArrayList<>();

	public void addRules(Rule... rules) {
		Collections.addAll(this.rules, rules);
	}

	/** each rule's condition is checked just before it runs, on the facts the earlier rules left */
	public void execute(FactsRealm facts) {
		for (Rule rule : rules) {
			if (rule.appliedWhen(facts)) {
				rule.execute(facts);
			}
		}
	}
}
