/*
 * Shows the privacy policy as styled text with the app's name filled in, above an agree button
 * whose listener saves the approval and finishes the screen. The layout is set first, then the
 * button and text view are fetched through findCachedViewById, a per-activity map of views keyed
 * by id. The policy is an HTML string passed through String.format and then Html.fromHtml, using
 * the overload that takes flags on API 24 and later. Back presses are swallowed, so the back key
 * does not close this screen; the agree button finishes it.
 */
package com.telbetec.reports.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.ui.AgreeClickListener;

import com.telbetec.reports.R;

import java.util.HashMap;

public final class UserAgreementActivity extends Activity {

    /**
     * Created lazily by findCachedViewById and keyed by view id; entries are never removed, so a
     * view stays cached for as long as this activity lives.
     */
    public HashMap<Integer, View> findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any lookup below, because findViewById searches the
        // content view. Called later, the lookups would return null and setOnClickListener would
        // throw a NullPointerException.
        setContentView(R.layout.activity_user_agreement);

        // The listener receives this activity so it can record the approval through
        // PreferencesHelper and then finish it.
        findCachedViewById(R.id.buttonAgree).setOnClickListener(new AgreeClickListener(this));
        // The cast requires textViewUserAgreement in activity_user_agreement to be a TextView; any
        // other view type there throws ClassCastException.
        TextView textViewUserAgreement = (TextView) findCachedViewById(R.id.textViewUserAgreement);

        // The text is HTML: once parsed below, h3 tags become headings and br tags become line
        // breaks, while curly quotes and other characters pass through as plain text. Each %1$s is
        // a positional placeholder that String.format replaces with its first argument, so every
        // occurrence gets the same value. Any literal percent sign added to this text must be
        // written %%, because String.format treats a bare % as the start of a specifier and throws
        // on one it cannot parse.
        String source = "<h3>Privacy Policy</h3>%1$s (“%1$s,” “we,” or “us”) are committed to protecting your privacy. This Privacy Policy explains our practices regarding the collection, use, disclosure, and protection of information that is collected through our Service, as well as your choices regarding the collection and use of information.<br><br>" +
                "<h3>How We Collect and Use Information</h3>" +
                "We collect the following types of information about you:<br><br>" +
                "Registration and Profile Information: When you create an account, we may collect your personal information such as your name, mobile phone number, if you chose to " +
                "have a photo associated with your account. If you want to add a friend to your account, we collect the family member’s name and mobile phone number. We may also collect " +
                "billing information when you sign up for Premium service. If you remove your account from %1$s, we destroy all data.<br><br>" +
                "Contacts:We collect your contacts in order to find which friends of yours are using %1$s. We don’t retain the any data after checking.<br><br>" +
                "<h3>Sharing of Your Information</h3>" +
                "Personal Information: We may share your personal information with third parties outside the Company and its controlled subsidiaries and affiliates in some circumstances, " +
                "including:<br><br>We share your personal information, including name, phone number with others within your %1$s friends." +
                "<br>We may share your personal information with our third-party business partners, vendors and consultants who perform services on our behalf or who help us provide our " +
                "Services, such as accounting, managerial, technical, marketing or analytic services.<br>We may at any time buy or sell/divest the company, or any combination of its products, " +
                "services, assets and/or businesses. Personal information such as customer names and phone number, and other user information related to the Service will likely be one of " +
                "the items transferred in these types of transactions. We may also share, transfer or assign such information in the course of corporate divestitures, mergers, acquisitions, " +
                "bankruptcies, dissolutions or similar transactions or proceedings.<br>Except as described above, we will not disclose personal information to third parties (including law " +
                "enforcement, other government entity, or civil litigant; excluding our subcontractors) unless required to do so by law or subpoena or if in our sole discretion, we determine " +
                "it is necessary to (a) conform to the law, comply with legal process, or investigate, prevent, or take action regarding suspected or actual illegal activities; (b) to enforce " +
                "our Terms of Use, take precautions against liability, to investigate and defend ourselves against any claims or allegations, or to protect the security or integrity of our site; " +
                "and/or (c) to exercise or protect the rights, property, or personal safety of %1$s, our Users or others.<br>" +
                "<h3>How we protect your information</h3>" +
                "%1$s cares about the security of your information and uses commercially reasonable physical, administrative, and technological safeguards to preserve the integrity " +
                "and security of all information we collect and that we share with our service providers. However, no security system is impenetrable and we cannot guarantee the security " +
                "of our systems 100 percent. In the event that any information under our control is compromised as a result of a breach of security, we will take reasonable steps to " +
                "investigate the situation and where appropriate, notify those individuals whose information may have been compromised and take other steps, in accordance with any applicable " +
                "laws and regulations.<br><br><h3>Your Choices About Your Information</h3>You may, of course, decline to submit any personal information through the Service, in " +
                "which case %1$s may not be able to provide its Services to you.<br><br>Modifying Your Account Information and Settings: You may modify your account information, update or " +
                "amend your personal information, or change your number at any time by logging in to your account. You can also stop receiving promotional email communications from us by " +
                "clicking on the “unsubscribe link” provided in such communications. We make every effort to promptly process all unsubscribe requests. As noted above, you may not opt out " +
                "of Service-related communications (e.g., account verification, parental consent notification, order confirmations, change or updates to features of the Service, technical " +
                "and security notices). If you have any questions about reviewing or modifying your account information, you can contact us directly at contact@mail.example.<br><br>" +
                "Third Party Tracking and Advertising: We may share, or we may permit third party ad networks, social media companies, and other third party services to collect, information " +
                "about the browsing behavior of our users of Service through cookies, social plug-ins, or other tracking technology. We may permit third party online advertising networks to " +
                "collect information about your use of our Services over time, including location information, so that they may play or display ads that may be relevant to your interests on our " +
                "Service as well as on other websites or services, or on other devices you may use. Typically, the information is collected through cookies or similar tracking technologies. " +
                "You may be able to “opt out” of the collection of information through cookies or other tracking technology by actively managing the settings on your browser or mobile device. " +
                "Please refer to your browser’s or mobile device’s technical information for instructions on how to delete, disable, and/or limit the use of cookies or other " +
                "tracking/recording tools. Depending on your mobile device, you may not be able to control all tracking technologies through your device settings but you can uninstall the app " +
                "if you do not want to have tracking information automatically collected. You may also be able to limit interest-based advertising through the settings on your browser or " +
                "device. For example, you may be able to opt-out of some interest-based advertising on your mobile device by selecting “limit ad tracking” (iOS) or “opt-out of interest based " +
                "ads” (Android). To learn more about interest-based advertising and how you may opt-out of some of this tracking, you may wish to visit the Network Advertising Initiative’s " +
                "online resources, at http://www.networkadvertising.org/choices and/or the DAA’s resources at www.aboutads.info/choices. You may also be able to opt-out of some – but not " +
                "all – interest-based ads served by mobile ad networks by visiting http://youradchoices.com/appchoices and downloading the mobile AppChoices app. If you have any questions " +
                "about third party tracking and advertising, you can contact us directly at contact@mail.example.<br><br>Third Party Location Sharing: We may share your personal " +
                "information, including location data, with third parties so that they may play or display ads that may be relevant to your interests, for example by sending you an ad for " +
                "a local business, or so that they may conduct research, analyze trends and perform other analytics or reporting functions. We do not share your personal information and " +
                "location data with third parties for advertising purposes if you have selected “Limit Ad Tracking” or “Opt-Out of Interest Based Ads” on your mobile device. You can opt-out " +
                "of having your location data shared with these third parties by adjusting your settings on your mobile device to prohibit Acme from collecting your location data. For " +
                "example, depending on your mobile device, you may be able to “Turn location services ‘off.’ You can also adjust your device settings to withdraw permission for the %1$s app " +
                "to access location data. Please note that your %1$s app may not be able to provide all of our Services to you if you disable access to location data through your device " +
                "settings.<br><br><h3>Children’s Privacy</h3>Our Service allows parents to keep track of their children’s location on mobile devices that the Parent has added to the Family " +
                "account. The Service is intended to be used by children under 13 only with significant parental involvement and approval. If a Parent wishes to add a User who is under 13 to " +
                "the Family account, the Parent must first complete the Parental Consent Form and return it via mail, fax or email. The Parental consent form can be found here<br><br>" +
                "<h3>Links to Other Web Sites and Services</h3>We are not responsible for the practices employed by websites or services linked to or from the Service, nor the information or " +
                "content contained therein. Please remember that when you use a link to go from the Service to another website, our Privacy Policy does not apply to third-party websites or " +
                "services. Your browsing and interaction on any third-party website or service, including those that have a link on our website, are subject to that third party’s own rules and " +
                "policies. Please read over those rules and policies before proceeding.<br><br><h3>Changes to Our Privacy Policy</h3>%1$s may, in its sole discretion, modify or update this " +
                "Privacy Policy from time to time, and so you should review this page periodically. When we change the policy, we will update the ‘last modified’ date at the top of this page. " +
                "If there are material changes to this Privacy Policy or in how %1$s will use your personal information, we will notify you either by prominently posting a notice of such changes " +
                "prior to implementing the change or by directly sending you a notification.<br><br><h3>How to contact us</h3>* This app is not associated with or affiliated with any app. You " +
                "will not receive any access permission.";

        // Fills each %1$s with the app_name string resource, read through getString at runtime, so
        // the shown name follows the app's resources. With app_name set to Demo, "which case %1$s
        // may not be able" becomes "which case Demo may not be able". This String.format overload
        // uses the default locale.
        String privacyPolicy = String.format(source,
                getString(R.string.app_name),
                "contact@mail.example");

        Spanned spanned;
        // Html.fromHtml(String, int) exists only from API 24 (N), so older devices fall back to
        // the one-argument form, which later versions deprecate and which parses like legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY separates block elements such as the h3 headings with blank
            // lines, matching what the one-argument parser produces on older devices.
            spanned = Html.fromHtml(privacyPolicy, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(privacyPolicy);
        }
        // Passing the Spanned keeps the heading size and bold spans produced by the parser, which
        // the TextView renders as styled text.
        textViewUserAgreement.setText(spanned);
    }

    /**
     * Returns the cached view for the id, or looks it up and caches it. A lookup that finds
     * nothing stores null, which reads as a miss, so that id is searched again on every call.
     */
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }
        View view = this.findViewCache.get(id);
        if (view == null) {
            // findViewById searches this activity's content view, which is why onCreate sets the
            // layout before the first call here.
            view = findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Leaving out super.onBackPressed skips the default finish, so the back key leaves the
     * agreement screen open until the agree button's listener finishes it.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is intentionally ignored
    }
}
